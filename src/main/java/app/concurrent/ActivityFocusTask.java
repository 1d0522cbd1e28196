/*
 * Runnable that passes the captured activity and EditText to DialogHelper.showKeyboardFor, so that
 * the call can be posted or delayed instead of made at once.
 */
package app.concurrent;

import android.app.Activity;
import android.widget.EditText;

public final class ActivityFocusTask implements Runnable {
    public final Activity activity;
    public final EditText editText;

    public ActivityFocusTask(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DialogHelper.showKeyboardFor(this.activity, this.editText);
    }
}
