/*
 * Binds a ConvertPremiumDialog to a view click, so the static ConvertPremiumDialog.onCloseClick
 * receives both that dialog and the clicked view.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class HostClickListener implements View.OnClickListener {
    public final ConvertPremiumDialog host;

    public HostClickListener(ConvertPremiumDialog convertPremiumDialog) {
        this.host = convertPremiumDialog;
    }

    @Override
    public final void onClick(View view) {
        ConvertPremiumDialog.onCloseClick(this.host, view);
    }
}
