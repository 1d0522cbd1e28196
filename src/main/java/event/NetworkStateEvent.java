package event;

/**
 * EventBus event: the Wi-Fi connection state changed.
 */
public class NetworkStateEvent {
    public final boolean connected;

    public NetworkStateEvent(boolean connected) {
        this.connected = connected;
    }
}
