/*
 * Player states; StateDispatcher forwards every one except IDLE and UNKNOWN to listeners.
 */
package app.cast.playback;

public enum PlayerState {
    PLAYING,
    PAUSED,
    FINISHED,
    IDLE,
    BUFFERING,
    STOPPED,
    UNKNOWN,
    ERROR,
    COMPLETED;

}
