/*
 * A main-thread Handler reposts one Runnable every second while running, and each run polls the
 * position once. resume starts the cycle, and pause stops it and removes any queued tick. release
 * is final: afterwards resume does nothing and the listener is cleared. Positions from the
 * MediaControl reach the listener only while running. onDurationChanged is not called from here.
 */
package app.cast.connect;

import android.os.Handler;
import android.os.Looper;

import app.cast.playback.CastManager;

import com.torsavia.cast.core.service.capability.MediaControl;
import com.torsavia.cast.core.service.command.ServiceCommandError;

/**
 * Asks the TV for the play position once a second while resumed and tells the listener. Without a
 * control (browser casting) it asks CastManager, whose reply arrives as a router event.
 */
public class PositionTimer {
    private static final long INTERVAL_MS = 1000;

    private final MediaControl mediaControl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimeListener listener;
    private boolean running;
    private boolean released;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick already dequeued when pause or release ran still checks the flags, so it
            // neither polls nor reposts.
            if (!running || released) return;
            poll();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public PositionTimer(MediaControl mediaControl) {
        this.mediaControl = mediaControl;
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    private void poll() {
        if (mediaControl == null) {
            // The reply arrives as a router event, so the listener is not called from this path.
            CastManager.getInstance().fetchPosition(null);
            return;
        }
        mediaControl.getPosition(new MediaControl.PositionListener() {
            @Override
            public void onSuccess(Long position) {
                TimeListener l = listener;
                // The reply may come after pause or release; the running check drops it, and
                // reading the listener once guards against it being cleared in between.
                if (running && l != null && position != null) {
                    l.onPositionChanged(position);
                }
            }

            @Override
            public void onError(ServiceCommandError error) {
            }
        });
    }

    public void resume() {
        // Without this guard a second resume would queue a second tick and double the poll rate.
        if (released || running) return;
        running = true;
        handler.post(tick);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    public void release() {
        // Pausing first removes the queued tick, so no further poll runs after release.
        pause();
        released = true;
        listener = null;
    }
}
