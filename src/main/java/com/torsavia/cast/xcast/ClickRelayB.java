/*
 * Click listener that forwards each click and its view to ClickHost.onPrimaryClick for the host
 * passed in.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class ClickRelayB implements android.view.View.OnClickListener {

    public final ClickHost owner;

    public ClickRelayB(ClickHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ClickHost.onPrimaryClick(this.owner, view);
    }
}
