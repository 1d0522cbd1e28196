/*
 * Passes each frame of the guide animation's fading run to its GuideFadeListener, which lowers the
 * animation view's alpha as the run progresses.
 */
package app.cast.media;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final GuideFadeListener fadeListener;

    public AlphaUpdateListener(GuideFadeListener fadeListener) {
        this.fadeListener = fadeListener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        GuideFadeListener.forwardUpdate(this.fadeListener, valueAnimator);
    }
}
