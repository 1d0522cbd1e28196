/*
 * Forwards each click to BrowserActivity.forwardCastMenuClick along with the activity it was built
 * with, so all the handling lives in that static method.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class BrowserClickListener implements View.OnClickListener {

    public final BrowserActivity activity;

    public BrowserClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BrowserActivity.forwardCastMenuClick(this.activity, view);
    }
}
