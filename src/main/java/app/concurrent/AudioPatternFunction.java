package app.concurrent;

import kotlin.jvm.functions.Function1;

/**
 * Turns an audio file suffix into its LIKE pattern ("mp3" gives "%.mp3").
 */
public final class AudioPatternFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return MediaFiles.Helper.toExtensionPattern((String) obj);
    }
}
