package event;

/**
 * EventBus event. Posted when a deferred cast starts after a device became ready; connect screens close on it.
 */
public class PlaylistRefreshEvent {
}
