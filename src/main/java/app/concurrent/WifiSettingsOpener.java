package app.concurrent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system Wi-Fi and hotspot (tethering) settings screens. */
public final class WifiSettingsOpener {

    private WifiSettingsOpener() {
    }

    public static void openWifiSettings(Context context) {
        if (context == null) return;
        if (!start(context, new Intent(Settings.ACTION_WIFI_SETTINGS))) {
            start(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    /** The tethering screen of the system settings app; the wireless settings when it is absent. */
    public static void openHotspotSettings(Context context) {
        if (context == null) return;
        Intent tether = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"));
        if (!start(context, tether)) {
            start(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
