/*
 * Shows toasts and snackbars from any caller, using the application context. Two toasts are
 * created once and then reused, a plain one and a centered one, so a new message replaces the text
 * of the existing toast. Both share lastMessage and the two timestamps, which decide whether a
 * repeat of the same text is shown again, so the gap is measured from whichever toast ran last.
 */
package app.concurrent;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.torsavia.cast.xcast.XCastContextWrapper;

public abstract class ToastHelper {

    private static Toast shortToast;
    private static String lastMessage;
    /**
     * Set to the current time on each call, except when the toast could not be created, in which
     * case the old value is copied into lastShownMillis.
     */
    private static long nowMillis;
    private static long lastShownMillis;
    private static Toast longToast;

    public static void showCenteredToastRes(int resId) {
        Context context = XCastContextWrapper.getAppContext();
        if (context != null) {
            Resources r = context.getResources();
            if (r != null) {
                showCenteredToast(context, r.getString(resId));
            }
        }
    }

    /**
     * The second argument is passed to Snackbar.make as the message resource id, and duration -1
     * is Snackbar.LENGTH_SHORT. A view with no parent shows nothing.
     */
    public static void showSnackbar(View anchor, int colorId, String text, View.OnClickListener click) {
        if (anchor != null && anchor.getParent() != null) {
            Snackbar s = Snackbar.make(anchor, colorId, -1);
            s.setAction(text, click);
            s.show();
        }
    }

    /**
     * Anchors on the activity's content view, and only while the activity is neither finishing nor
     * destroyed.
     */
    public static void showSnackbarInFragment(Fragment fragment, int colorId, String text, View.OnClickListener click) {
        if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.getActivity().isDestroyed()) {
            View anchor = fragment.getActivity().findViewById(android.R.id.content);
            if (anchor == null) {
                return;
            }
            Snackbar s = Snackbar.make(anchor, colorId, -1);
            s.setAction(text, click);
            s.show();
        }
    }

    public static void showToastRes(int resId) {
        Context context = XCastContextWrapper.getAppContext();
        if (context != null) {
            Resources r = context.getResources();
            if (r != null) {
                showToastMessage(context, r.getString(resId));
            }
        }
    }

    public static void showToast(String msg) {
        showToastMessage(XCastContextWrapper.getAppContext(), msg);
    }

    /**
     * The first call creates the toast and later calls reuse it. A different message replaces the
     * text and shows at once. The same message shows again only when more than Toast.LENGTH_SHORT
     * * 2 milliseconds have passed; LENGTH_SHORT is the constant 0, so any later millisecond
     * qualifies.
     */
    private static void showToastMessage(Context context, String msg) {
        if (shortToast == null) {
            if (context != null) {
                try {
                    shortToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    lastMessage = msg;
                    shortToast.show();
                    // If makeText throws, the toast stays null and nowMillis keeps its old value,
                    // so the next call tries to create it again.
                    nowMillis = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            nowMillis = System.currentTimeMillis();
            if (TextUtils.equals(msg, lastMessage)) {
                long d = nowMillis - lastShownMillis;
                if (d > Toast.LENGTH_SHORT * 2) {
                    shortToast.show();
                }
            } else {
                lastMessage = msg;
                shortToast.setText(msg);
                shortToast.show();
            }
        }
        lastShownMillis = nowMillis;
    }

    /**
     * Follows the same reuse rules as showToastMessage, but a repeated message shows whenever the
     * clock has moved at all, and the centered gravity is reapplied before each show.
     */
    private static void showCenteredToast(Context context, String msg) {
        if (longToast == null) {
            if (context != null) {
                try {
                    longToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    longToast.setGravity(Gravity.CENTER, 0, 0);
                    longToast.show();
                    nowMillis = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            nowMillis = System.currentTimeMillis();
            if (msg.equals(lastMessage)) {
                long diff = nowMillis - lastShownMillis;
                if (diff > 0L) {
                    longToast.setText(msg);
                    longToast.setGravity(Gravity.CENTER, 0, 0);
                    longToast.show();
                }
            } else {
                lastMessage = msg;
                longToast.setText(msg);
                longToast.setGravity(Gravity.CENTER, 0, 0);
                longToast.show();
            }
        }
        lastShownMillis = nowMillis;
    }
}
