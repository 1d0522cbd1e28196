/*
 * Ends the guide after its fading run: it detaches itself from the animation view and has the
 * fragment stop the guide, which removes the view.
 */
package app.cast.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GuideRepeatListener extends AnimatorListenerAdapter {

    final GuideFadeListener fadeListener;

    GuideRepeatListener(GuideFadeListener fadeListener) {
        this.fadeListener = fadeListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LocalVideoFragment.getGuideAnimation(fadeListener.owner).removeAnimatorListener(this);
        fadeListener.owner.stopGuide();
    }
}
