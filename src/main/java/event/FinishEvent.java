package event;

/**
 * EventBus event. Asks the screens that subscribe to it to finish themselves.
 */
public class FinishEvent {
}
