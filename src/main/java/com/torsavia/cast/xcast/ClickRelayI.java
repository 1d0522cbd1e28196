/*
 * Click listener that forwards each click and its view to ClickHost.onSecondaryClick for the host
 * passed in.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class ClickRelayI implements android.view.View.OnClickListener {

    public final ClickHost owner;

    public ClickRelayI(ClickHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ClickHost.onSecondaryClick(this.owner, view);
    }
}
