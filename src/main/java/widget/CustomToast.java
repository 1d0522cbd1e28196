/*
 * Builds an ordinary Toast, then uses reflection to replace the private mContext of its view with
 * a ContextWrapper. That wrapper's application context hands out a WindowManager proxy whose
 * addView drops a BadTokenException and rethrows every other failure unchanged. show() only
 * forwards to the wrapped Toast.
 */
package widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A Toast for Android 7.1 (API 25), where a toast whose window token has gone throws
 * WindowManager.BadTokenException from the system's handler: the toast's view gets a context
 * whose WindowManager swallows that exception.
 */
public final class CustomToast {
    private final Toast toast;

    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * If the toast has no view or the reflection fails, the exception is printed and the toast is
     * returned unchanged, with its own context.
     */
    public static CustomToast makeText(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        View view = toast.getView();
        if (view != null) {
            try {
                // mContext is private to View, so it is looked up on View.class and opened with
                // setAccessible before it is set.
                Field field = View.class.getDeclaredField("mContext");
                field.setAccessible(true);
                field.set(view, new SafeContext(view.getContext()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new CustomToast(toast);
    }

    public void show() {
        toast.show();
    }

    private static class SafeContext extends ContextWrapper {
        SafeContext(Context base) {
            super(base);
        }

        /**
         * Only this lookup is overridden; the returned wrapper around the real application context
         * swaps in the proxy when WINDOW_SERVICE is requested.
         */
        @Override
        public Context getApplicationContext() {
            return new SafeContext(getBaseContext().getApplicationContext()) {
                @Override
                public Object getSystemService(String name) {
                    Object service = getBaseContext().getSystemService(name);
                    if (WINDOW_SERVICE.equals(name) && service instanceof WindowManager) {
                        return safeWindowManager((WindowManager) service);
                    }
                    return service;
                }
            };
        }
    }

    /** The WindowManager with addView's BadTokenException caught. */
    private static WindowManager safeWindowManager(final WindowManager base) {
        return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            return method.invoke(base, args);
                        } catch (InvocationTargetException e) {
                            if ("addView".equals(method.getName()) && e.getCause() instanceof WindowManager.BadTokenException) {
                                e.getCause().printStackTrace();
                                // addView returns void, so null is what the proxy returns when it
                                // swallows the exception.
                                return null;
                            }
                            throw e.getCause();
                        }
                    }
                });
    }
}
