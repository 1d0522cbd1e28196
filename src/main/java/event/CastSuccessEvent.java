package event;

/**
 * EventBus event: a media item started playing on the device. path is the item's path or URL.
 */
public class CastSuccessEvent {
    public String path;
}
