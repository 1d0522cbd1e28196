package com.torsavia.cast.xcast;

import android.view.View;

/**
 * Routes clicks to PremiumActivity.bridgeForeverClick, passing the activity captured at
 * construction and the clicked view.
 */
public final class PremiumClickListener3 implements View.OnClickListener {
    public final PremiumActivity activity;

    public PremiumClickListener3(PremiumActivity premiumActivity) {
        this.activity = premiumActivity;
    }

    @Override
    public final void onClick(View view) {
        PremiumActivity.bridgeForeverClick(this.activity, view);
    }
}
