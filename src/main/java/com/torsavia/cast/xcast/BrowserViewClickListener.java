/*
 * Click listener that forwards each click, with the clicked view and its stored BrowserActivity,
 * to the static BrowserActivity.forwardOpenDriveSite.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class BrowserViewClickListener implements View.OnClickListener {
    public final BrowserActivity activity;

    public BrowserViewClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BrowserActivity.forwardOpenDriveSite(activity, v);
    }
}
