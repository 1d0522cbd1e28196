package com.torsavia.cast.xcast;

import android.animation.ValueAnimator;

/**
 * Animator update listener that passes each frame's ValueAnimator on to
 * GuideAnimListener.forwardAnimationUpdate for the listener captured at construction.
 */
public final class SettingAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SettingActivity.GuideAnimListener listener;

    public SettingAnimationListener(SettingActivity.GuideAnimListener guideAnimListener) {
        this.listener = guideAnimListener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SettingActivity.GuideAnimListener.forwardAnimationUpdate(this.listener, valueAnimator);
    }
}
