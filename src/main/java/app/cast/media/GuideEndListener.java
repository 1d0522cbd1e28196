/*
 * End listener for the guide's fading pass. It detaches itself, then asks the owning
 * NewUserFragment to clear the guide.
 */
package app.cast.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GuideEndListener extends AnimatorListenerAdapter {
    final GuideAnimationListener listener;

    GuideEndListener(GuideAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        NewUserFragment.getGuideAnimation(listener.fragment).removeAnimatorListener(this);
        listener.fragment.clearGuide();
    }
}
