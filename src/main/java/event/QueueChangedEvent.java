package event;

/**
 * EventBus event. Posted when the play queue advanced or changed.
 */
public class QueueChangedEvent {
}
