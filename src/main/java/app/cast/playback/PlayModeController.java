/*
 * Holds the current repeat mode as an index into a fixed array and tells registered listeners when
 * the mode changes. The index starts at 1, LOOP_ALL. nextMode steps through the array, while
 * setIndex jumps to a mode without notifying anyone.
 */
package app.cast.playback;

import java.util.ArrayList;
import java.util.Iterator;

public class PlayModeController {
    private int index = 1;
    private RepeatMode mode;
    private ArrayList listeners;
    /**
     * This order fixes the index values: LOOP_ONE 0, LOOP_ALL 1, SHUFFLE 2.
     */
    private RepeatMode[] modes = new RepeatMode[]{RepeatMode.LOOP_ONE, RepeatMode.LOOP_ALL, RepeatMode.SHUFFLE};

    public PlayModeController() {
        this.mode = this.modes[this.index];
        this.listeners = new ArrayList();
    }

    private void notifyModeChanged() {
        Iterator iter = this.listeners.iterator();
        
        while (iter.hasNext()) {
            ModeChangeListener listener = (ModeChangeListener) iter.next();
            listener.onRepeatModeChanged(this, this.mode);
        }

    }

    void addListener(ModeChangeListener listener) {
        this.listeners.add(listener);
    }

    public RepeatMode getMode() {
        return this.mode;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Steps from 1 to 2, then to 0, then back to 1, wrapping after the last entry.
     */
    public void nextMode() {
        ++this.index;
        if (this.index > this.modes.length - 1) {
            this.index = 0;
        }

        setMode(this.modes[this.index]);
    }

    void removeListener(ModeChangeListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Listeners hear only a real change; setting the current mode again is silent. The index is
     * left as it was.
     */
    public void setMode(RepeatMode mode) {
        RepeatMode previous = this.mode;
        this.mode = mode;
        if (previous != mode) {
            notifyModeChanged();
        }
    }

    /**
     * An out-of-range index is ignored, and listeners are not notified either way.
     */
    public void setIndex(int index) {
        if (index <= this.modes.length - 1 && index >= 0) {
            this.index = index;
            this.mode = this.modes[index];
        }
    }



    public enum RepeatMode {
        LOOP_ONE,
        LOOP_ALL,
        SHUFFLE;

    }

    public interface ModeChangeListener {
        void onRepeatModeChanged(PlayModeController controller, RepeatMode mode);
    }
}
