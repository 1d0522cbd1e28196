package app.cast.browser;

import android.content.Context;

import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.service.config.ServiceDescription;

import app.concurrent.WifiUtil;

/**
 * The "web browser" pseudo-device of the device window: id "BrowserCast", which the connection
 * driver routes to BrowserConnectActivity instead of a TV protocol.
 */
public final class BrowserDeviceFactory {

    public static final String DEVICE_ID = "BrowserCast";

    private BrowserDeviceFactory() {
    }

    public static ConnectableDevice createBrowserDevice(Context context) {
        String ip = WifiUtil.getIpAddress(context);
        ServiceDescription description = new ServiceDescription(DEVICE_ID, DEVICE_ID, ip);
        description.setFriendlyName("Web Browser");
        ConnectableDevice device = new ConnectableDevice(description);
        device.setId(DEVICE_ID);
        device.setIpAddress(ip);
        device.setFriendlyName("Web Browser");
        return device;
    }
}
