package app.concurrent;

import java.util.function.Consumer;

/**
 * Lets a stream's forEach push every element through the wrapped function.
 */
public final class FunctionConsumer implements Consumer {
    public final J8.l_2 function;

    public FunctionConsumer(J8.l_2 function) {
        this.function = function;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        MediaFiles.Helper.runAction(this.function, obj);
    }
}
