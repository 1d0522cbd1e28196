package chooser;

import app.cast.devicelist.DeviceWindowFragment;

import com.torsavia.xplayer.activities.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Setup of the device picker opened from the local player (DeviceWindowFragment's
 * `DeviceWindowFragment.() -> Unit` argument): the picker shows in its dark theme over the video.
 */
public final class CastChooser implements Function1<DeviceWindowFragment, Unit> {
    @Override
    public Unit invoke(DeviceWindowFragment fragment) {
        return PlayerActivity.enableFragmentFlag(fragment);
    }
}
