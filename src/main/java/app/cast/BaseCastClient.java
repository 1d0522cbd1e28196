/*
 * Base for cast clients, holding the target device and the listener that subclasses notify.
 */
package app.cast;

import com.torsavia.cast.core.device.ConnectableDevice;

public abstract class BaseCastClient {

    public ConnectableDevice device;
    protected ConnectListener listener;

    public BaseCastClient(ConnectableDevice device) {
        this.device = device;
    }

}
