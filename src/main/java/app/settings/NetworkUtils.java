/*
 * Reports whether any network known to the ConnectivityManager is currently connected.
 */
package app.settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.torsavia.cast.xcast.StringDecoder;

public abstract class NetworkUtils {

    /**
     * Returns true at the first network whose NetworkInfo says it is connected. Returns false when
     * the service is missing, the network list is null or empty, no network is connected, or any
     * step throws.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                    StringDecoder.decode("", ""));
            if (connManager == null)
                return false;
            Network[] networks = connManager.getAllNetworks();
            if (null != networks) {
                NetworkInfo netInfo;
                for (int i = 0; i < networks.length; i++) {
                    netInfo = connManager.getNetworkInfo(networks[i]);
                    if (netInfo != null && netInfo.isConnected()) {
                        isConnected = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }
}
