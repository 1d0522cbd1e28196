/*
 * Passes each click on to PlayListActivity.onToggleClick together with the stored activity and the
 * clicked view.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class PlayListClickListener implements View.OnClickListener {

    public final PlayListActivity activity;

    public PlayListClickListener(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayListActivity.onToggleClick(this.activity, view);
    }
}
