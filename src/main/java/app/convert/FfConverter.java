package app.convert;

import java.io.File;

/**
 * The video converter of the "convert" feature module, which ConverterHolder loads by class name
 * once the module is installed.
 */
public interface FfConverter {
    void setListener(ConvertListener listener);

    void cancelProcess();

    boolean convertSegment(String path, String outputTs, double startSeconds, double durationSeconds);

    long generateFullM3U8(String path, String output, int segmentDurationSeconds);

    String getVideoTrackInfo(String path, boolean includeDetailedCounts);

    File getCacheDir();

    void convert(String path, String output);

    long getVideoDuration(String path);
}
