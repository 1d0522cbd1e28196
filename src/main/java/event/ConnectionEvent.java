package event;

import app.cast.devicelist.AvailableDevice;

/**
 * EventBus event: the result of connecting to a device (TV or the TV web browser).
 */
public class ConnectionEvent {
    public enum Status {
        SUCCESS,
        FAILURE,
        CANCELLED
    }

    public Status status;
    public AvailableDevice device;

    public AvailableDevice getAvailableDevice() {
        return device;
    }
}
