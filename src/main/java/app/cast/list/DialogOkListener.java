/*
 * Routes every click on the dialog to BookmarkAdapter.dispatchEdit, together with the adapter,
 * bookmark and both EditText fields fixed at construction. It does not check which button was
 * pressed; the dialog and the which code are passed on unchanged.
 */
package app.cast.list;

import android.content.DialogInterface;
import android.widget.EditText;

import app.cast.devicelist.BookmarkDao;

public final class DialogOkListener implements DialogInterface.OnClickListener {
   public final BookmarkAdapter owner;
   public final BookmarkDao.Bookmark callback;
   public final EditText titleInput;
   public final EditText urlInput;

   public DialogOkListener(BookmarkAdapter owner, BookmarkDao.Bookmark callback, EditText titleInput, EditText urlInput) {
      this.owner = owner;
      this.callback = callback;
      this.titleInput = titleInput;
      this.urlInput = urlInput;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      BookmarkAdapter.dispatchEdit(this.owner, this.callback, this.titleInput, this.urlInput, dialog, which);
   }
}
