/*
 * Adapts a Kotlin Function1 to java.util.function.Consumer: each accepted value goes through
 * MediaFiles.Helper.runAction, and the function's result is dropped.
 */
package app.concurrent;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

public final class FunctionConsumer implements Consumer {
    public final Function1 function;

    public FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        MediaFiles.Helper.runAction(this.function, obj);
    }
}
