/*
 * View click handler tied to one PremiumActivityNew. Each click passes that activity and the
 * clicked view to PremiumActivityNew.forwardOpenTerms.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class PremiumPlanClickListener implements View.OnClickListener {
    public final PremiumActivityNew activity;

    public PremiumPlanClickListener(PremiumActivityNew premiumActivityNew) {
        this.activity = premiumActivityNew;
    }

    @Override
    public final void onClick(View view) {
        PremiumActivityNew.forwardOpenTerms(this.activity, view);
    }
}
