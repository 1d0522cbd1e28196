/*
 * Forwards each checked-state change, together with the compound button itself, to
 * PhotoCastController.onAutoConvertToggled.
 */
package com.torsavia.cast.xcast;

import android.widget.CompoundButton;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PhotoCastController.onAutoConvertToggled(compoundButton, isChecked);
    }
}
