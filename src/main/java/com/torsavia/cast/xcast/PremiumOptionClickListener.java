/*
 * Dialog button handler carrying an activity and an option index, both fixed at construction.
 * Every click calls PremiumActivityNew.forwardRetryConfirm with both values plus the dialog and
 * button code, so the handler knows which option led to the dialog.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

public final class PremiumOptionClickListener implements DialogInterface.OnClickListener {
    public final PremiumActivityNew activity;
    public final int optionIndex;

    public PremiumOptionClickListener(PremiumActivityNew premiumActivityNew, int i) {
        this.activity = premiumActivityNew;
        this.optionIndex = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PremiumActivityNew.forwardRetryConfirm(this.activity, this.optionIndex, dialog, which);
    }
}
