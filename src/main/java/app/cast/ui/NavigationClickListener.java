/*
 * Routes toolbar navigation clicks to HowToFragment's handler, which closes the guide and may mark
 * it as seen.
 */
package app.cast.ui;

import android.view.View;

public final class NavigationClickListener implements View.OnClickListener {
    public final HowToFragment fragment;

    public NavigationClickListener(HowToFragment fragment) {
      this.fragment = fragment;
   }

    @Override
    public final void onClick(View view) {
      HowToFragment.handleNavigationClick(this.fragment, view);
   }
}
