package event;

/**
 * EventBus event. Asks BrowserService to stop.
 */
public class ServiceStopEvent {
}
