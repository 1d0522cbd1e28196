package app.cast.connect;

/**
 * Told the play position and the duration of what plays on the TV, in milliseconds.
 */
public interface TimeListener {
    void onPositionChanged(long position);

    void onDurationChanged(long duration);
}
