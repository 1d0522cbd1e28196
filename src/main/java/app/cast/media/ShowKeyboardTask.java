/*
 * Runnable holding a context and an edit field. PlaylistFragment posts it 100 ms after the name
 * dialog opens, and it shows the soft keyboard for that field.
 */
package app.cast.media;

import android.content.Context;
import android.widget.EditText;

public final class ShowKeyboardTask implements Runnable {

    public final Context context;
    public final EditText text;

    public ShowKeyboardTask(Context context, EditText text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public final void run() {
        PlaylistFragment.showKeyboard(context, text);
    }
}
