/*
 * Stateless switch listener that sends every checked change to
 * ResolutionListFragment.onStableModeToggled, which logs it and saves remember_route.
 */
package app.browser;

import android.widget.CompoundButton;

public final class StableModeCheckListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        ResolutionListFragment.onStableModeToggled(
                view,
                isChecked
        );
    }

}
