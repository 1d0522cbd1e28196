package secondaryinit;

import android.content.Context;

import app.browser.SniffSettings;

/**
 * Second set-up step of the browser home page: reads the sniff switch so the first page load uses
 * the stored setting.
 */
public final class SecondaryInit {
    private SecondaryInit() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        SniffSettings.getInstance().isEnabled();
    }
}
