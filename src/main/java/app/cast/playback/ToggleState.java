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
}
