package app.settings;

import android.content.Context;

/**
 * The rating prompt's plain form (no store link) is used whenever the app is not in its
 * standard mode (AppConfig.isStandardMode).
 */
public final class DialogModeCheck {
    private DialogModeCheck() {
    }

    public static boolean isSimpleMode(Context context) {
        return !AppConfig.isStandardMode(context);
    }
}
