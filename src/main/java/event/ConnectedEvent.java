package event;

/**
 * EventBus event: the TV web browser connected to (or left) the browser-cast server.
 */
public class ConnectedEvent {
    public boolean connected;

    public ConnectedEvent() {
    }

    public ConnectedEvent(boolean connected) {
        this.connected = connected;
    }
}
