// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): media launched on a TV service.
package com.torsavia.cast.core.service.sessions;

import com.torsavia.cast.core.service.DeviceService;
import com.torsavia.cast.core.service.capability.listeners.ResponseListener;

public class LaunchSession {
    private final DeviceService service;

    public LaunchSession(DeviceService service) {
        this.service = service;
    }

    public DeviceService getService() {
        return service;
    }

    /** Ends the launched media on the TV. */
    public void close(ResponseListener<Object> listener) {
        service.closeLaunchSession(this, listener);
    }
}
