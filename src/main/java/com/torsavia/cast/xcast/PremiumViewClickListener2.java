/*
 * View click handler tied to one PremiumActivityNew. Each click passes that activity and the
 * clicked view to PremiumActivityNew.forwardClose.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class PremiumViewClickListener2 implements View.OnClickListener {
    public final PremiumActivityNew activity;

    public PremiumViewClickListener2(PremiumActivityNew premiumActivityNew) {
        this.activity = premiumActivityNew;
    }

    @Override
    public final void onClick(View view) {
        PremiumActivityNew.forwardClose(this.activity, view);
    }
}
