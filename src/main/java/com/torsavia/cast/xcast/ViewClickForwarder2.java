/*
 * Stateless click listener that passes every clicked view to CastCallbacks.onClickView.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class ViewClickForwarder2 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        CastCallbacks.onClickView(view);
    }
}
