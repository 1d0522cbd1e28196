package event;

/**
 * EventBus event. Posted when a file is received.
 */
public class FileReceiveEvent {
}
