package event;

/**
 * EventBus event. Posted when the current device is disconnected.
 */
public class DisconnectEvent {
}
