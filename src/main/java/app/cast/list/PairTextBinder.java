/*
 * Casts an ItemResultCallback result to android.util.Pair and hands it, with the item and view, to
 * VideoListAdapter.dispatchSize.
 */
package app.cast.list;

import android.util.Pair;
import android.widget.TextView;

import app.media.VideoItem;

public final class PairTextBinder implements VideoListAdapter.ItemResultCallback {
    @Override
    public final void onResult(VideoItem item, Object result, TextView view) {
        VideoListAdapter.dispatchSize(item, (Pair) result, view);
    }
}
