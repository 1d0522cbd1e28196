package event;

/**
 * EventBus event. Posted when the browser history changed and should be reloaded.
 */
public class HistoryUpdateEvent {
}
