/*
 * Binds a ConvertPremiumDialog to a view click, so the static ConvertPremiumDialog.onCancelClick
 * receives both that dialog and the clicked view.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class HostTapListener implements View.OnClickListener {
    public final ConvertPremiumDialog host;

    public HostTapListener(ConvertPremiumDialog convertPremiumDialog) {
        this.host = convertPremiumDialog;
    }

    @Override
    public final void onClick(View view) {
        ConvertPremiumDialog.onCancelClick(this.host, view);
    }
}
