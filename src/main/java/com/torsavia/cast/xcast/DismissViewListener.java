/*
 * View click handler that passes the clicked view to ConvertPremiumDialog.onEmptyClick.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class DismissViewListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        ConvertPremiumDialog.onEmptyClick(view);
    }
}
