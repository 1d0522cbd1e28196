package app.cast.list;

import java.util.concurrent.Callable;

/**
 * Runs VideoListAdapter.parseText on the stored text when call() is invoked.
 */
public final class TextCallable implements Callable {
    public final String text;

    public TextCallable(String text) {
        this.text = text;
    }

    @Override
    public final Object call() {
        return VideoListAdapter.loadDuration(text);
    }
}
