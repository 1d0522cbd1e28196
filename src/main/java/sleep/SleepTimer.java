/*
 * Keeps one shared sleep-timer state, an epoch-millisecond end time and a stopped flag, guarded by
 * the instance lock. start and stop change both fields together, then call each registered
 * listener in turn.
 */
package sleep;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide sleep timer: an end time while it runs. Listeners hear each start and stop.
 */
public class SleepTimer {
    private static final SleepTimer INSTANCE = new SleepTimer();

    private final CopyOnWriteArrayList<SleepTimerListener> listeners = new CopyOnWriteArrayList<>();
    private long endTime;
    private boolean stopped = true;

    public static SleepTimer getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isStopped() {
        return stopped;
    }

    public synchronized long getEndTime() {
        return endTime;
    }

    /** Runs the timer for durationMs from now. */
    public void start(long durationMs) {
        synchronized (this) {
            // For example, start(60000) at time T gives endTime T + 60000; a negative duration
            // gives an end time already past.
            endTime = System.currentTimeMillis() + durationMs;
            stopped = false;
        }
        // Listeners are called after the lock is released, so they run without holding the timer's
        // lock.
        notifyListeners();
    }

    public void stop() {
        synchronized (this) {
            stopped = true;
            endTime = 0;
        }
        notifyListeners();
    }

    public void addListener(SleepTimerListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(SleepTimerListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (SleepTimerListener l : listeners) {
            l.onAction();
        }
    }
}
