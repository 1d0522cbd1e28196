package event;

/**
 * EventBus event. Posted when a control in a media list header is tapped.
 */
public class UserActionEvent {
}
