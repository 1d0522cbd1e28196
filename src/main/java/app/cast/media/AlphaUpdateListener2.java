/*
 * Animator update listener that passes each frame's ValueAnimator to its GuideFadeListener, whose
 * onAlphaUpdate fades the guide animation view out.
 */
package app.cast.media;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    public final PhotoListFragment.GuideFadeListener listener;

    public AlphaUpdateListener2(PhotoListFragment.GuideFadeListener fade) {
        this.listener = fade;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.listener.onAlphaUpdate(valueAnimator);
    }
}
