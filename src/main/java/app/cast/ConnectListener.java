/*
 * Callbacks a cast client uses to report connection progress, success, disconnection and errors
 * for a device.
 */
package app.cast;

import com.torsavia.cast.core.device.ConnectableDevice;

public interface ConnectListener {
    public void onConnecting();
    public void onConnected(ConnectableDevice device, boolean secure);
    public void onDisconnected(ConnectableDevice device);
    public void onError(ConnectableDevice device, String error);

}
