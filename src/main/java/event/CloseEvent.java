package event;

/**
 * EventBus event. Posted when a folder chip (or Home) is chosen in the category list.
 */
public class CloseEvent {
}
