package event;

/**
 * EventBus event. Asks media list pages to clear their item highlight effect.
 */
public class ClearEffectEvent {
}
