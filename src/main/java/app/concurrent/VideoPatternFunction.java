package app.concurrent;

import kotlin.jvm.functions.Function1;

/**
 * Turns a video file suffix into its LIKE pattern ("mp4" gives "%.mp4").
 */
public final class VideoPatternFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return MediaFiles.Helper.toPattern((String) obj);
    }
}
