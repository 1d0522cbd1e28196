package base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Lets go of what the activity's window still holds when a step that used it gives up (the
 * connect timeout in CastConnectManager): the focused view loses focus and the soft keyboard,
 * if shown for it, is hidden.
 */
public final class ActivityCleanup {

    private ActivityCleanup() {
    }

    public static void release(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        focus.clearFocus();
    }
}
