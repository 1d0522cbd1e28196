/*
 * Declares the success and error callback used when starting a cast. It also nests
 * ConverterCallback, a conversion listener that turns auto-play on or off for the current media as
 * the app moves to the foreground or background. Both reactions apply only while the manager
 * reports the new convert method and the current media has media type 2. The task it is given is
 * held only through weak references and runs only while its lifecycle owner is at least STARTED.
 */
package app.cast.playback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.concurrent.AppExecutors;
import app.convert.ConvertListener;

import com.torsavia.cast.core.service.command.ServiceCommandError;

import java.lang.ref.WeakReference;

public interface PlaybackCallback {
    void onError(ServiceCommandError error);
    void onSuccess();

class ConverterCallback implements ConvertListener {
    final CastManager manager;
    /**
     * Weak, so the owner and task can be collected; once either is gone, runIfStarted does
     * nothing.
     */
    final WeakReference ownerRef;
    final WeakReference runnableRef;

    ConverterCallback(CastManager castManager, WeakReference weakReference, WeakReference weakReference2) {
        this.manager = castManager;
        this.ownerRef = weakReference;
        this.runnableRef = weakReference2;
    }

    public static void invokeIfStarted(WeakReference weakReference, WeakReference weakReference2) {
        runIfStarted(weakReference, weakReference2);
    }

    // Runs the task only while its owner is at least started.
    private static void runIfStarted(WeakReference weakReference, WeakReference weakReference2) {
        // Both references are read once into locals, so neither can be cleared between the null
        // check and the call.
        LifecycleOwner lifecycleOwner = (LifecycleOwner)weakReference.get();
        Runnable runnable = (Runnable)weakReference2.get();
        if (lifecycleOwner != null
                && runnable != null
                && lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            runnable.run();
        }
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onForeground() {
        if (!CastManager.readConvertNewMethod(this.manager)) {
            return;
        }
        // peekCurrentMedia is called again on each use rather than kept in a local.
        if (CastManager.peekCurrentMedia(this.manager) != null
                && CastManager.peekCurrentMedia(this.manager).getMediaType() == 2) {
            // Both the wrapper and its original are set. A LocalServerMedia already forwards
            // setAutoPlay, so its wrapped item receives the value twice.
            CastManager.peekCurrentMedia(this.manager).setAutoPlay(true);
            MediaItem original = CastManager.peekCurrentMedia(this.manager).getOriginal();
            if (original != null) {
                original.setAutoPlay(true);
            }
            // Posted to the main thread with the same two weak references.
            AppExecutors.getInstance()
                    .runOnMain(new StringHelper(this.ownerRef, this.runnableRef));
        }
    }

    @Override
    public void onBackground() {
        if (!CastManager.readConvertNewMethod(this.manager)) {
            return;
        }
        if (CastManager.peekCurrentMedia(this.manager) != null
                && CastManager.peekCurrentMedia(this.manager).getMediaType() == 2) {
            CastManager.peekCurrentMedia(this.manager).setAutoPlay(false);
            MediaItem original = CastManager.peekCurrentMedia(this.manager).getOriginal();
            if (original != null) {
                original.setAutoPlay(false);
            }
        }
    }
}
}
