/*
 * View click handler tied to one PremiumActivityNew. Each click passes that activity and the
 * clicked view to PremiumActivityNew.forwardSelectMonthly.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class PremiumClickListener2 implements View.OnClickListener {
    public final PremiumActivityNew activity;

    public PremiumClickListener2(PremiumActivityNew premiumActivityNew) {
        this.activity = premiumActivityNew;
    }

    @Override
    public final void onClick(View view) {
        PremiumActivityNew.forwardSelectMonthly(this.activity, view);
    }
}
