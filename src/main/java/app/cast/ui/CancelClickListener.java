/*
 * Routes clicks on the picker sheet's close button to PlaylistPickerDialog.onCancelClick, which
 * cancels the bottom sheet.
 */
package app.cast.ui;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

   public final PlaylistPickerDialog dialog;

   public CancelClickListener(PlaylistPickerDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      PlaylistPickerDialog.onCancelClick(this.dialog, view);
   }
}
