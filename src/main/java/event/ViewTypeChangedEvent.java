package event;

/**
 * EventBus event. Posted when the media list view type changed.
 */
public class ViewTypeChangedEvent {
}
