package app.cast.callback;

import com.torsavia.cast.core.device.ConnectableDevice;

/**
 * Told by the host activity when the cast device is ready, failed to connect, or went away.
 * Only onDeviceReady must be implemented.
 */
public interface CastListener {
    void onDeviceReady(ConnectableDevice device);

    default void onConnectionFailed() {
    }

    default void onDeviceDisconnected() {
    }

    default void onDisconnected() {
    }
}
