/*
 * Keeps one shared ProgressDialog in a static field and shows, updates or dismisses it.
 * updateProgress either changes the message of the visible dialog or shows one. Any failure along
 * the way clears the field through dismissProgress, so the next call starts fresh.
 */
package app.settings;

import android.app.ProgressDialog;
import android.content.Context;

public abstract class ProgressDialogHelper {

    /**
     * Shared by all callers; null means no dialog is tracked. It may hold a dialog that exists but
     * is not showing.
     */
    private static ProgressDialog progressDialog;

    /**
     * Calls dismiss only on a dialog that is showing, but clears the field in either case, so a
     * hidden dialog is dropped without a dismiss call.
     */
    public static void dismissProgress(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same steps as dismissProgress, but if they throw, it runs dismissProgress once more
     * before logging.
     */
    public static void dismissProgressSafely(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {
            dismissProgress(context);
            e.printStackTrace();
        }
    }

    public static void updateProgress(Context context, String text, boolean cancel) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                // Concatenating with "" turns a null text into the literal message "null".
                progressDialog.setMessage("" + text);
            } else {
                // The cancel flag is applied only on this path. While a dialog is visible, cancel
                // is ignored and only the message changes.
                showProgress(context, text, cancel);
            }
        } catch (Exception e) {
            dismissProgress(context);
            e.printStackTrace();
        } catch (Error e) {
            dismissProgress(context);
            e.printStackTrace();
        }
    }

    private static void showProgress(Context context, String text, boolean cancel) {
        try {
            // An existing dialog that is not showing is reused rather than replaced, so it keeps
            // the context it was created with.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(cancel);
            progressDialog.setMessage("" + text);
            progressDialog.show();
        } catch (Exception e) {
            dismissProgress(context);
            e.printStackTrace();
        } catch (Error e) {
            dismissProgress(context);
            e.printStackTrace();
        }
    }

}
