/*
 * View click handler tied to one PremiumActivityNew. Each click passes that activity and the
 * clicked view to PremiumActivityNew.forwardPurchaseClick.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class PremiumFeatureClickListener implements View.OnClickListener {
    public final PremiumActivityNew activity;

    public PremiumFeatureClickListener(PremiumActivityNew premiumActivityNew) {
        this.activity = premiumActivityNew;
    }

    @Override
    public final void onClick(View view) {
        PremiumActivityNew.forwardPurchaseClick(this.activity, view);
    }
}
