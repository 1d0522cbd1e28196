package app.cast.list;

import android.widget.TextView;

/**
 * Runnable that holds the arguments for VideoListAdapter.dispatchApplyText so a loaded value can be
 * applied to the text view later. It keeps every reference until it runs.
 */
public final class DelayedTextUpdate implements Runnable {

    public final VideoListAdapter owner;

    public final TextView textView;

    public final ItemViewHolder holder;

    public final String text;

    public final VideoListAdapter.ItemResultCallback callback;

    public final Object value;

    public DelayedTextUpdate(final VideoListAdapter baseFragment, final TextView textView, final ItemViewHolder holder, final String text, final VideoListAdapter.ItemResultCallback callback, final Object value) {
        this.owner = baseFragment;
        this.textView = textView;
        this.holder = holder;
        this.text = text;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        VideoListAdapter.dispatchResult(this.owner, this.textView, this.holder, this.text, this.callback, this.value);
    }
}
