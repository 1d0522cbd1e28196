package app.cast.playback;

/**
 * Holds two plain flags with no synchronization. The setters overwrite the value and notify no
 * one.
 */
public class ToggleState {
    private boolean repeatEnabled;
    private boolean shuffleEnabled;

    public boolean isShuffleEnabled() {
        return this.shuffleEnabled;
    }

    public boolean isRepeatEnabled() {
        return this.repeatEnabled;
    }

    public void setShuffleEnabled(boolean enabled) {
        this.shuffleEnabled = enabled;
    }

    public void setRepeatEnabled(boolean enabled) {
        this.repeatEnabled = enabled;
    }

    /** The user stopped casting: a finishing item must not advance the queue. */
    public void setStopped(boolean stopped) {
        setRepeatEnabled(stopped);
    }

    /** The next "playing" report is not a new start (no timer resume or notification). */
    public void setFinished(boolean finished) {
        setShuffleEnabled(finished);
    }

    public void setEnabled(boolean enabled) {
        setShuffleEnabled(enabled);
    }
}
