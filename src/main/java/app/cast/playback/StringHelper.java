package app.cast.playback;

import java.lang.ref.WeakReference;

/**
 * Main-thread task of PlaybackCallback.ConverterCallback: runs the weakly held task if its owner
 * is still at least started.
 */
final class StringHelper implements Runnable {
    private final WeakReference ownerRef;
    private final WeakReference runnableRef;

    StringHelper(WeakReference ownerRef, WeakReference runnableRef) {
        this.ownerRef = ownerRef;
        this.runnableRef = runnableRef;
    }

    @Override
    public void run() {
        PlaybackCallback.ConverterCallback.invokeIfStarted(ownerRef, runnableRef);
    }
}
