package app.cast.list;

import android.widget.TextView;

import app.cast.model.VideoItem;

/**
 * Casts the result to Long and hands it to applyDuration.
 */
public final class LongTextBinder implements VideoListAdapter.ItemResultCallback {
    @Override
    public final void apply(VideoItem item, Object result, TextView view) {
        VideoListAdapter.applyDuration(item, (Long) result, view);
    }
}
