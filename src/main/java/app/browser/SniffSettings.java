/*
 * Process-wide on/off flag read once from AppPrefs when the class loads, with true as the default,
 * and written back on every setEnabled. SniffWebViewClient checks it before offering to open
 * non-http links.
 */
package app.browser;

import app.concurrent.AppPrefs;

public class SniffSettings {

    private static SniffSettings instance = new SniffSettings();
    private boolean enabled;

    private SniffSettings() {
        enabled = AppPrefs.getBooleanOrTrue("fjdfdlf", true);
    }

    public static SniffSettings getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        enabled = value;
        AppPrefs.putBoolean2("fjdfdlf", value);
    }

}
