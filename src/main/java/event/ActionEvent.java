package event;

/**
 * EventBus event. Posted when the browser's event menu action is chosen.
 */
public class ActionEvent {
}
