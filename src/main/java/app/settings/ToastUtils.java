/*
 * Shows a toast through the application context. API 25 is routed to CustomToast, and every other
 * version uses the platform Toast.
 */
package app.settings;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import adlog.AdLogger;
import widget.CustomToast;

public abstract class ToastUtils {

    public static void showToast(Context ctx, CharSequence text, int duration) {
        // A null context does nothing and shows nothing.
        if (ctx == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                // Android 7.1 (API 25) 使用自定义 Toast
                CustomToast.makeText(ctx.getApplicationContext(), text + "", duration).show();
                return;
            }
            // Appending "" turns a null text into the string "null" instead of failing.
            Toast.makeText(ctx.getApplicationContext(), text + "", duration).show();
        }catch (Exception e) {
            // Both Exceptions and Errors are printed and logged through AdLogger, so a failed
            // toast never reaches the caller.
            e.printStackTrace();
            AdLogger.getInstance().logException(ctx, e);
        } catch (Error e) {
            e.printStackTrace();
            AdLogger.getInstance().logException(ctx, e);
        }

    }
}
