package com.torsavia.cast.xcast;

import android.animation.ValueAnimator;

/**
 * Forwards each animation frame to CastPlaybackFragment.onHeightAnimate, along with the owning
 * fragment.
 */
public final class AnimatorUpdateForwarder implements ValueAnimator.AnimatorUpdateListener {
    public final CastPlaybackFragment owner;

    public AnimatorUpdateForwarder(CastPlaybackFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        CastPlaybackFragment.onHeightAnimate(owner, animation);
    }
}
