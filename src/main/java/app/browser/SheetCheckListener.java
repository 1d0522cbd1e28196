/*
 * Stateless switch listener that sends every checked change to
 * ResolutionBottomSheet.onStableModeToggled, which logs the new value and saves it.
 */
package app.browser;

import android.widget.CompoundButton;

public final class SheetCheckListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        ResolutionBottomSheet.onStableModeToggled(
                view,
                isChecked
        );
    }

}
