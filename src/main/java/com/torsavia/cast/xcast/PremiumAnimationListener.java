package com.torsavia.cast.xcast;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Animator update listener that passes each animation frame, along with the activity and TextView
 * captured at construction, to PremiumActivity.bridgePriceHighlight.
 */
public final class PremiumAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final PremiumActivity activity;
    public final TextView textView;

    public PremiumAnimationListener(PremiumActivity premiumActivity, TextView textView) {
        this.activity = premiumActivity;
        this.textView = textView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Runs once per animation frame, so this call repeats for the whole animation.
        PremiumActivity.bridgePriceHighlight(this.activity, this.textView, valueAnimator);
    }
}
