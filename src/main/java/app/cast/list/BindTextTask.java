package app.cast.list;

import android.widget.TextView;

import java.util.concurrent.Callable;

/**
 * Runnable that holds the arguments for VideoListAdapter.dispatchLoadText so the call can run later.
 * It keeps the fragment, view and holder referenced until it runs.
 */
public final class BindTextTask implements Runnable {

    public final VideoListAdapter owner;

    public final Callable task;

    public final TextView textView;

    public final ItemViewHolder holder;

    public final String text;

    public final VideoListAdapter.ItemResultCallback callback;

    public BindTextTask(final VideoListAdapter baseFragment, final Callable callable, final TextView textView, final ItemViewHolder holder, final String text, final VideoListAdapter.ItemResultCallback callback) {
        this.owner = baseFragment;
        this.task = callable;
        this.textView = textView;
        this.holder = holder;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public final void run() {
        VideoListAdapter.dispatchAsync(this.owner, this.task, this.textView, this.holder, this.text, this.callback);
    }
}
