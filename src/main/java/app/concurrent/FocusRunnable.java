/*
 * Runnable that calls requestFocus on the captured EditText; like any view call, it must run on
 * the UI thread.
 */
package app.concurrent;

import android.widget.EditText;

public final class FocusRunnable implements Runnable {
    public final EditText editText;

    public FocusRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.editText.requestFocus();
    }
}
