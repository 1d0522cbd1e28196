/*
 * Runnable that carries a manager and a device to the main thread, then calls the manager's
 * connected handler for that device.
 */
package app.cast.connect;

import com.torsavia.cast.core.device.ConnectableDevice;

public final class DeviceConnectTask implements Runnable {
public final CastConnectManager manager;
public final ConnectableDevice device;
public DeviceConnectTask(CastConnectManager manager, ConnectableDevice device) {
this.manager = manager;
this.device = device;
}
@Override public final void run() {
CastConnectManager.handleDeviceConnected(this.manager, this.device);
}
}
