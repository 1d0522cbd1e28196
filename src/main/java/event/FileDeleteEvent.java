package event;

/**
 * EventBus event: a local media file was deleted. path is its absolute path (may be null).
 */
public class FileDeleteEvent {
    public String path;
}
