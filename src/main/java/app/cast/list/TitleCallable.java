package app.cast.list;

import java.util.concurrent.Callable;

/**
 * Runs VideoListAdapter.parseResolution on the stored text when call() is invoked.
 */
public final class TitleCallable implements Callable {
    public final String text;

    public TitleCallable(String text) {
        this.text = text;
    }

    @Override
    public final Object call() {
        return VideoListAdapter.loadResolution(text);
    }
}
