/*
 * Forwards each frame of a ValueAnimator to PremiumActivityNew.onTrialAnimationUpdate. It passes
 * along the Lottie view and activity captured at construction, so one static handler can act on
 * this specific view and activity pair.
 */
package com.torsavia.cast.xcast;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LottieAnimationView animationView;
    public final PremiumActivityNew activity;

    public AnimationUpdateListener(LottieAnimationView lottieAnimationView, PremiumActivityNew premiumActivityNew) {
        this.animationView = lottieAnimationView;
        this.activity = premiumActivityNew;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PremiumActivityNew.onTrialAnimationUpdate(this.animationView, this.activity, valueAnimator);
    }
}
