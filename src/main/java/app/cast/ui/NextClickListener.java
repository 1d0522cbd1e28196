/*
 * Routes next-button clicks to HowToFragment's handler, which moves one page forward or finishes
 * on the last page.
 */
package app.cast.ui;

import android.view.View;

public final class NextClickListener implements View.OnClickListener {
    public final HowToFragment fragment;

    public NextClickListener(HowToFragment fragment) {
      this.fragment = fragment;
   }

    @Override
    public final void onClick(View view) {
      HowToFragment.handleNextClick(this.fragment, view);
   }
}
