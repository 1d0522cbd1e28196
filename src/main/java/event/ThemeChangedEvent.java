package event;

/**
 * EventBus event. Posted when the app theme setting changed.
 */
public class ThemeChangedEvent {
}
