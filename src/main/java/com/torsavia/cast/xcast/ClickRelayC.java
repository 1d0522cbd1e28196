/*
 * Stateless click listener that forwards the clicked view to ClickHost.onViewClick.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class ClickRelayC implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        ClickHost.onViewClick(view);
    }
}
