/*
 * Drives the guide animation's fade-out. When the first run ends, onAnimationEnd swaps itself for
 * a GuideRepeatListener and an AlphaUpdateListener and plays the animation once more. Each frame
 * of that run comes back through forwardUpdate, which sets alpha to one minus the animated
 * fraction.
 */
package app.cast.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

class GuideFadeListener extends AnimatorListenerAdapter {

    final LocalVideoFragment owner;

    GuideFadeListener(LocalVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LocalVideoFragment.getGuideAnimation(owner).removeAnimatorListener(this);
        LocalVideoFragment.getGuideAnimation(owner).addAnimatorListener(new GuideRepeatListener(this));
        LocalVideoFragment.getGuideAnimation(owner).addAnimatorUpdateListener(new AlphaUpdateListener(this));
        // Zero repeats makes the fading run a single pass.
        LocalVideoFragment.getGuideAnimation(owner).setRepeatCount(0);
        LocalVideoFragment.getGuideAnimation(owner).playAnimation();
    }

    static void forwardUpdate(GuideFadeListener target, ValueAnimator animator) {
        target.applyAlpha(animator);
    }

    private void applyAlpha(ValueAnimator animator) {
        float progress = animator.getAnimatedFraction();
        LocalVideoFragment.getGuideAnimation(owner).setAlpha(1F - progress);
    }
}
