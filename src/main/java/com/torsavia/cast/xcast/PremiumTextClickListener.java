package com.torsavia.cast.xcast;

import android.view.View;
import android.widget.TextView;

/**
 * Routes clicks to PremiumActivity.bridgeYearlyTrial, passing the captured activity, the captured
 * TextView and the clicked view.
 */
public final class PremiumTextClickListener implements View.OnClickListener {
    public final PremiumActivity activity;
    public final TextView textView;

    public PremiumTextClickListener(PremiumActivity premiumActivity, TextView textView) {
        this.activity = premiumActivity;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        PremiumActivity.bridgeYearlyTrial(this.activity, this.textView, view);
    }
}
