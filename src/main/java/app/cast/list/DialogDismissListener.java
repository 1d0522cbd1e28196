/*
 * Forwards each dialog dismissal, with the adapter and URL EditText captured at construction, to
 * BookmarkAdapter.dispatchKeyboardDismiss; the two final fields are its only state.
 */
package app.cast.list;

import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
   public final BookmarkAdapter owner;
   public final EditText urlInput;

   public DialogDismissListener(BookmarkAdapter owner, EditText urlInput) {
      this.owner = owner;
      this.urlInput = urlInput;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      BookmarkAdapter.dispatchKeyboardDismiss(this.owner, this.urlInput, dialog);
   }
}
