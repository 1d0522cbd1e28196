/*
 * Keeps ProgressListener objects and passes each dispatched float to every one in the order they
 * were added.
 */
package app.cast.playback;

import java.util.ArrayList;
import java.util.Iterator;

public class ProgressListenerList {
    private final ArrayList listeners = new ArrayList();

    /**
     * Listeners must not add or remove listeners from inside the callback, or the ArrayList
     * iterator throws ConcurrentModificationException.
     */
    public void dispatchProgress(float progress) {
        Iterator iter = this.listeners.iterator();
        
        while (iter.hasNext()) {
            ProgressListener listener = (ProgressListener) iter.next();
            listener.onVolumeChanged(progress);
        }

    }

    public void addListener(ProgressListener listener) {
        if (this.listeners == null) {
            return;
        }

        // Duplicates are kept, so a listener added twice hears each value twice; remove drops only
        // the first match.
        this.listeners.add(listener);
    }

    public void removeListener(ProgressListener listener) {
        if (this.listeners == null) {
            return;
        }

        this.listeners.remove(listener);
    }
}
