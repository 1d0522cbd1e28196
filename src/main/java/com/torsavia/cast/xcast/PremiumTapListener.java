/*
 * View click handler tied to one PremiumActivityNew. Each click passes that activity and the
 * clicked view to PremiumActivityNew.forwardSelectYearly.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class PremiumTapListener implements View.OnClickListener {
    public final PremiumActivityNew activity;

    public PremiumTapListener(PremiumActivityNew premiumActivityNew) {
        this.activity = premiumActivityNew;
    }

    @Override
    public final void onClick(View view) {
        PremiumActivityNew.forwardSelectYearly(this.activity, view);
    }
}
