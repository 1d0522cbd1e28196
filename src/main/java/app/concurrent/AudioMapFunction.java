package app.concurrent;

import java.util.function.Function;

import kotlin.jvm.functions.Function1;

/**
 * Lets a stream's map apply the wrapped function to each audio suffix.
 */
public final class AudioMapFunction implements Function {
    public final Function1 function;

    public AudioMapFunction(Function1 function) {
        this.function = function;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MediaFiles.Helper.applyForString(this.function, obj);
    }
}
