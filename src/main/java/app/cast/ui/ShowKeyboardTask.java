/*
 * Delayed task that PlaylistPickerDialog posts on the name input; when run it asks the dialog to
 * show the keyboard for that input.
 */
package app.cast.ui;

import android.widget.EditText;

public final class ShowKeyboardTask implements Runnable {

   public final PlaylistPickerDialog dialog;
   public final EditText editText;

   public ShowKeyboardTask(PlaylistPickerDialog dialog, EditText editText) {
      this.dialog = dialog;
      this.editText = editText;
   }

   @Override
   public final void run() {
      PlaylistPickerDialog.focusInput(this.dialog, this.editText);
   }
}
