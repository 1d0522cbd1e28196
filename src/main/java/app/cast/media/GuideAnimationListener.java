/*
 * Drives the tap guide's second stage. When the looping first run ends, it swaps itself for a
 * GuideEndListener and an alpha updater, and replays the animation once while fading it. The guide
 * view is read from NewUserFragment on every step, so all three listeners act on the fragment's
 * current guideAnimation.
 */
package app.cast.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

class GuideAnimationListener extends AnimatorListenerAdapter {
    final NewUserFragment fragment;

    GuideAnimationListener(NewUserFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Static bridge so GuideAlphaUpdateListener can reach the private applyAlpha.
     */
    public static void onAlphaUpdate(GuideAnimationListener guideAnimationListener, ValueAnimator valueAnimator) {
        guideAnimationListener.applyAlpha(valueAnimator);
    }

    // After the first loop, play once more while fading out, then clear the guide.
    @Override
    public void onAnimationEnd(Animator animation) {
        NewUserFragment.getGuideAnimation(fragment).removeAnimatorListener(this);
        NewUserFragment.getGuideAnimation(fragment).addAnimatorListener(new GuideEndListener(this));
        NewUserFragment.getGuideAnimation(fragment).addAnimatorUpdateListener(new GuideAlphaUpdateListener(this));
        // Repeat count 0 makes the fading pass a single play.
        NewUserFragment.getGuideAnimation(fragment).setRepeatCount(0);
        NewUserFragment.getGuideAnimation(fragment).playAnimation();
    }

    /**
     * Alpha is 1 minus the animated fraction: at fraction 0.25 the guide is at 0.75, and at the
     * end it is fully transparent.
     */
    private void applyAlpha(ValueAnimator animation) {
        float progress = animation.getAnimatedFraction();
        NewUserFragment.getGuideAnimation(fragment).setAlpha(1 - progress);
    }
}
