package app.concurrent;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Lets a stream's forEach push every audio pattern through the wrapped function.
 */
public final class AudioFunctionConsumer implements Consumer {
    public final Function1 function;

    public AudioFunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        MediaFiles.Helper.invokeAction(this.function, obj);
    }
}
