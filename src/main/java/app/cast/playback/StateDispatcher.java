/*
 * Passes a PlayerState to every registered PlaybackListener in registration order, calling the one
 * callback that matches the state. ERROR maps to onError2. IDLE and UNKNOWN reach no listener.
 */
package app.cast.playback;

import java.util.ArrayList;
import java.util.Iterator;

public class StateDispatcher {
    /**
     * Duplicates are kept, so a listener added twice is called twice; removeListener drops one
     * occurrence.
     */
    private final ArrayList listeners = new ArrayList();

    private void notifyBuffering() {
        // No listener may add or remove listeners while it is being called; the ArrayList iterator
        // would throw ConcurrentModificationException.
        Iterator iter = this.listeners.iterator();

        while (iter.hasNext()) {
            PlaybackListener listener = (PlaybackListener) iter.next();
            listener.onBuffering();
        }

    }

    private void notifyCompleted() {
        Iterator iter = this.listeners.iterator();

        while (iter.hasNext()) {
            PlaybackListener listener = (PlaybackListener) iter.next();
            listener.onCompleted();
        }

    }

    private void notifyError() {
        Iterator iter = this.listeners.iterator();

        while (iter.hasNext()) {
            PlaybackListener listener = (PlaybackListener) iter.next();
            listener.onError2();
        }

    }

    private void notifyFinished() {
        Iterator iter = this.listeners.iterator();

        while (iter.hasNext()) {
            PlaybackListener listener = (PlaybackListener) iter.next();
            listener.onFinished();
        }

    }

    private void notifyPaused() {
        Iterator iter = this.listeners.iterator();

        while (iter.hasNext()) {
            PlaybackListener listener = (PlaybackListener) iter.next();
            listener.onPaused();
        }

    }

    private void notifyPlaying() {
        Iterator iter = this.listeners.iterator();

        while (iter.hasNext()) {
            PlaybackListener listener = (PlaybackListener) iter.next();
            listener.onPlaying();
        }

    }

    private void notifyStopped() {
        Iterator iter = this.listeners.iterator();

        while (iter.hasNext()) {
            PlaybackListener listener = (PlaybackListener) iter.next();
            listener.onStopped();
        }

    }

    /**
     * A null state throws NullPointerException at the switch, while a state without a case is
     * ignored.
     */
    public void dispatchState(PlayerState state) {
        switch (state) {
            case PAUSED:
                this.notifyPaused();
                break;
            case PLAYING:
                this.notifyPlaying();
                break;
            case STOPPED:
                this.notifyStopped();
                break;
            case ERROR:
                this.notifyError();
                break;
            case BUFFERING:
                this.notifyBuffering();
                break;
            // COMPLETED and FINISHED stay separate. In PlaybackController, COMPLETED advances the
            // queue unless an error came just before, while FINISHED advances only past the
            // halfway point.
            case COMPLETED:
                this.notifyCompleted();
                break;
            case FINISHED:
                this.notifyFinished();
                break;
        }

    }

    public void addListener(PlaybackListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(PlaybackListener listener) {
        this.listeners.remove(listener);
    }
}
