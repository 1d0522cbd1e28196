package app.concurrent;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Shared handlers for plain dialog buttons.
 */
public final class DialogActions {
    private DialogActions() {
    }

    /** Closes the dialog and finishes the activity it was shown over. */
    public static void handleActivityClick(Activity activity, DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Closes the dialog. */
    public static void handleClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
