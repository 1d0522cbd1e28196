package event;

/**
 * EventBus event. Asks visible pages to reapply their own title (posted when a sub page closes).
 */
public class TitleRestoreEvent {
}
