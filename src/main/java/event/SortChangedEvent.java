package event;

/**
 * EventBus event. Posted by a media list adapter after it re-sorted its items.
 */
public class SortChangedEvent {
}
