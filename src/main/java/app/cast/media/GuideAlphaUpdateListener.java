/*
 * Animator update listener that forwards each frame of the guide's fading pass to
 * GuideAnimationListener, which lowers the guide's alpha as the pass progresses.
 */
package app.cast.media;

import android.animation.ValueAnimator;

public final class GuideAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final GuideAnimationListener guideListener;

    public GuideAlphaUpdateListener(GuideAnimationListener guideListener) {
        this.guideListener = guideListener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        GuideAnimationListener.onAlphaUpdate(guideListener, animation);
    }
}
