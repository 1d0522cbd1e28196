/*
 * Dialog button handler tied to one PremiumActivityNew. Each click calls
 * PremiumActivityNew.forwardRetryDismiss with that activity, the dialog and the button code.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

public final class PremiumCancelListener implements DialogInterface.OnClickListener {
    public final PremiumActivityNew activity;

    public PremiumCancelListener(PremiumActivityNew premiumActivityNew) {
        this.activity = premiumActivityNew;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PremiumActivityNew.forwardRetryDismiss(this.activity, dialog, which);
    }
}
