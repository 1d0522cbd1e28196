package app.callback;

/**
 * Marker for listener interfaces.
 */
public interface BaseListener {
}
