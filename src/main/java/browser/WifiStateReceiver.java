package browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import org.greenrobot.eventbus.EventBus;

import event.ServiceStopEvent;

/**
 * Registered by BrowserService while it serves over Wi-Fi: when Wi-Fi is turned off the TV can no
 * longer reach the server, so the service is asked to stop (ServiceStopEvent). The sticky
 * broadcast delivered on registration is ignored.
 */
public class WifiStateReceiver extends BroadcastReceiver {

    public static IntentFilter createIntentFilter() {
        return new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || isInitialStickyBroadcast()) return;
        if (!WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) return;
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        if (state == WifiManager.WIFI_STATE_DISABLED || state == WifiManager.WIFI_STATE_DISABLING) {
            EventBus.getDefault().post(new ServiceStopEvent());
        }
    }
}
