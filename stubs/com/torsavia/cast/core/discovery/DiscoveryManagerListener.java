// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): discovery events, on the main thread.
package com.torsavia.cast.core.discovery;

import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.service.command.ServiceCommandError;

public interface DiscoveryManagerListener {
    void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device);

    void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device);

    void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device);

    void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error);
}
