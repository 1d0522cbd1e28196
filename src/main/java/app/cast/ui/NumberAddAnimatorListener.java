/*
 * Passes each ValueAnimator update, together with the NumberAddView it holds, to that view's
 * static applyAnimatorValue method.
 */
package app.cast.ui;

import android.animation.ValueAnimator;

import com.torsavia.cast.xcast.view.NumberAddView;

public final class NumberAddAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final NumberAddView view;

    public NumberAddAnimatorListener(NumberAddView view) {
      this.view = view;
   }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
      NumberAddView.applyAnimatorValue(this.view, animator);
   }
}
