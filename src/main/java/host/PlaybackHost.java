package host;

import androidx.fragment.app.Fragment;

import com.torsavia.cast.xcast.ConvertHelperCallback;

/**
 * A screen that hosts playback control of the cast device: it is told when the device goes away
 * or a track changes state, names the converter module it needs and hands out the callback run
 * once that module is installed (ConvertHelper).
 */
public interface PlaybackHost {
    void onDisconnected();

    void onTrackStateChanged(int cmd, boolean b, int type);

    Fragment getHostFragment();

    ConvertHelperCallback createConvertCallback();

    String getMediaId();
}
