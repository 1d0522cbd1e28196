package app.settings;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a built dialog only while its activity can still show windows.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** Shows the builder's dialog; returns null when the context is a finishing activity. */
    public static AlertDialog showDialog(Context context, AlertDialog.Builder builder) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        return builder.show();
    }
}
