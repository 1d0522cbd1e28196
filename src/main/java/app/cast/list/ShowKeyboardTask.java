/*
 * Runnable posted on the rename field; it calls PlaylistAdapter.openKeyboard, which focuses the
 * field and shows the keyboard when the context is an Activity.
 */
package app.cast.list;

import android.content.Context;
import android.widget.EditText;

public final class ShowKeyboardTask implements Runnable {
    public final EditText field;
    public final Context context;

    public ShowKeyboardTask(EditText editText, Context context) {
        this.field = editText;
        this.context = context;
    }

    @Override
    public final void run() {
        PlaylistAdapter.openKeyboard(field, context);
    }
}
