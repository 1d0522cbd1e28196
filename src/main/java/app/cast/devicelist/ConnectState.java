package app.cast.devicelist;

/**
 * Where a listed device stands: not connected, connecting, or connected.
 */
public enum ConnectState {
    IDLE,
    CONNECTING,
    CONNECTED
}
