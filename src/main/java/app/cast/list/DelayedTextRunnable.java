/*
 * Defers a call: when run, it hands its stored adapter and EditText to
 * BookmarkAdapter.dispatchKeyboardShow, whenever the runnable is executed.
 */
package app.cast.list;

import android.widget.EditText;

public final class DelayedTextRunnable implements Runnable {
   public final BookmarkAdapter owner;
   public final EditText input;

   public DelayedTextRunnable(BookmarkAdapter owner, EditText input) {
      this.owner = owner;
      this.input = input;
   }

   @Override
   public final void run() {
      BookmarkAdapter.dispatchKeyboardShow(this.owner, this.input);
   }
}
