/*
 * Dismiss listener for the web settings dialog: when the dialog goes away it detaches the change
 * listeners from both switches through ToggleSettingsDialog.unbindSwitches, so later state changes
 * no longer write settings.
 */
package app.cast.ui;

import android.content.DialogInterface;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchDismissListener implements DialogInterface.OnDismissListener {

   public final SwitchCompat firstSwitch;
   public final SwitchCompat secondSwitch;

   public SwitchDismissListener(SwitchCompat firstSwitch, SwitchCompat secondSwitch) {
      this.firstSwitch = firstSwitch;
      this.secondSwitch = secondSwitch;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      ToggleSettingsDialog.unbindSwitches(this.firstSwitch, this.secondSwitch, dialog);
   }
}
