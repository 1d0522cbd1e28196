/*
 * Static helpers that query Wi-Fi state through WifiManager and ConnectivityManager: SSID,
 * connection info, IP address, hotspot state, whether Wi-Fi is on or connected, and turning it on.
 */
package app.concurrent;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.torsavia.cast.core.core.Util;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.XCastContextWrapper;

import java.lang.reflect.Method;

public abstract class WifiUtil {
    public static String getSsid(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        // Gives "" when the device has no Wi-Fi. The platform's "<unknown ssid>" placeholder is
        // replaced by a localized string.
        return wifiInfo != null ? wifiInfo.getSSID().equals("<unknown ssid>") ? context.getString(StringIds.ssidUnavailable) : wifiInfo.getSSID() : "";
    }

    public static WifiInfo getWifiInfo(Context context) {
        // On devices without the Wi-Fi feature this returns null, so callers must check for null.
        if (!context.getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.wifi")) {
            return null;
        }
        return ((WifiManager) context.getApplicationContext().getSystemService("wifi")).getConnectionInfo();
    }

    public static String getIpAddress(Context context) {
        if (context == null) {
            return null;
        }
        // A null context gives null; otherwise Util.getIpAddressString does the work.
        return Util.getIpAddressString(context);
    }

    public static boolean isHotspotEnabled() {
        WifiManager wifiManager = (WifiManager) XCastContextWrapper.getAppContext().getApplicationContext().getSystemService("wifi");
        try {
            // Hidden API, reached through reflection
            Method declaredMethod = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            declaredMethod.setAccessible(true);
            return ((Boolean) declaredMethod.invoke(wifiManager)).booleanValue();
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI, so this ignores mobile and other networks.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isWifiOn(Context context) {
        if (context == null) {
            return false;
        }
        return ((WifiManager) context.getApplicationContext().getSystemService("wifi")).isWifiEnabled();
    }

    public static void enableWifi(Context context) {
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            // Does nothing when Wi-Fi is already on.
            if (!wifiManager.isWifiEnabled()) {
                if (AppUtils.supportsAndroid10()) {
                    try {
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an
                        // activity from a context that is not an activity. This branch shows the
                        // system Wi-Fi panel instead of switching Wi-Fi directly.
                        context.startActivity(new Intent("android.settings.panel.action.WIFI").addFlags(268435456));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The exceptions below are logged and swallowed, so the caller gets no
                        // sign that the call failed.
                        wifiManager.setWifiEnabled(true);
                    } catch (SecurityException e2) {
                        e2.printStackTrace();
                    } catch (NullPointerException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
    }
}
