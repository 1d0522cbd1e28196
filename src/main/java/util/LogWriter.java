package util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.torsavia.cast.xcast.XCastContextWrapper;

/** User-facing messages: a toast from the application context, or a snackbar with one action. */
public final class LogWriter {
    private LogWriter() {
    }

    public static void showToast(int messageRes) {
        Context context = XCastContextWrapper.getAppContext();
        if (context != null) {
            Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
        }
    }

    /** A long snackbar on the given view with one action button. */
    public static Snackbar showAction(View anchor, int messageRes, String action, View.OnClickListener listener) {
        if (anchor == null) {
            return null;
        }
        Snackbar snackbar = Snackbar.make(anchor, messageRes, Snackbar.LENGTH_LONG).setAction(action, listener);
        snackbar.show();
        return snackbar;
    }
}
