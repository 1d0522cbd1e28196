// Stand-in for the "convert" dynamic feature module's video converter (an ffmpeg build), which can't be had: every call reports that converting is unavailable.
package cast.video.screenmirroring.casttotv.convert;

import java.io.File;

import app.convert.ConvertListener;
import app.convert.FfConverter;

/** ConverterHolder loads this by name; the module is never installed, so callers reach it only past that check. */
public class ConvertImpl implements FfConverter {
    private ConvertListener listener;

    @Override
    public void setListener(ConvertListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancelProcess() {
    }

    /** No segment is converted. */
    @Override
    public boolean convertSegment(String path, String outputTs, double startSeconds, double durationSeconds) {
        return false;
    }

    /** No playlist is made: 0 means failure to the callers. */
    @Override
    public long generateFullM3U8(String path, String output, int segmentDurationSeconds) {
        return 0;
    }

    @Override
    public String getVideoTrackInfo(String path, boolean includeDetailedCounts) {
        return null;
    }

    /** No output folder: nothing is converted. */
    @Override
    public File getCacheDir() {
        return null;
    }

    /** Nothing converts, so the listener never hears onReady. */
    @Override
    public void convert(String path, String output) {
    }

    /** Unknown (0): the module's reader is unavailable. */
    @Override
    public long getVideoDuration(String path) {
        return 0;
    }
}
