/*
 * Casts an ItemResultCallback result to Long and passes it with the item and view to
 * VideoListAdapter.dispatchDuration.
 */
package app.cast.list;

import android.widget.TextView;

import app.media.VideoItem;

public final class LongTextBinder implements VideoListAdapter.ItemResultCallback {
    @Override
    public final void onResult(VideoItem item, Object result, TextView view) {
        VideoListAdapter.dispatchDuration(item, (Long) result, view);
    }
}
