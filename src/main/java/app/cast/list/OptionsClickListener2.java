/*
 * Forwards a click on a track row's more button to TrackListAdapter.onTrackMoreClick with the
 * captured track, which opens that track's popup menu.
 */
package app.cast.list;

import android.view.View;

import app.media.AudioItem;

public final class OptionsClickListener2 implements View.OnClickListener {
    public final TrackListAdapter owner;
    public final AudioItem item;

    public OptionsClickListener2(TrackListAdapter owner, AudioItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        TrackListAdapter.onTrackMoreClick(owner, item, v);
    }
}
