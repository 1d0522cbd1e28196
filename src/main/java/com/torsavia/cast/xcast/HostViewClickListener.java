/*
 * Binds a ConvertPremiumDialog to a view click, so the static
 * ConvertPremiumDialog.onSubscribeClick receives both that dialog and the clicked view.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class HostViewClickListener implements View.OnClickListener {
    public final ConvertPremiumDialog host;

    public HostViewClickListener(ConvertPremiumDialog convertPremiumDialog) {
        this.host = convertPremiumDialog;
    }

    @Override
    public final void onClick(View view) {
        ConvertPremiumDialog.onSubscribeClick(this.host, view);
    }
}
