/*
 * Passes each frame of a ValueAnimator to PhotoCastController.onHeightAnimate, together with the
 * controller instance this listener was built with.
 */
package com.torsavia.cast.xcast;

import android.animation.ValueAnimator;

public final class AnimatorUpdateForwarder implements ValueAnimator.AnimatorUpdateListener {
    public final PhotoCastController owner;

    public AnimatorUpdateForwarder(PhotoCastController owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        PhotoCastController.onHeightAnimate(owner, animation);
    }
}
