/*
 * Every click passes the held BrowserActivity and the clicked view to the static
 * BrowserActivity.forwardOpenUrlEditor, and does nothing else.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class BrowserClickListener2 implements View.OnClickListener {
    public final BrowserActivity activity;

    public BrowserClickListener2(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BrowserActivity.forwardOpenUrlEditor(this.activity, view);
    }
}
