/*
 * Reports to the current listener, on the main thread, whether the device hotspot is enabled: once
 * right away and then every second.
 */
package app.cast.devicelist;

import android.os.Handler;
import android.os.Looper;

import app.concurrent.WifiUtil;

public class PeriodicChecker {

    public interface Listener {
        void onResult(boolean isAlive);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        stop(); // Ensure no duplicate handlers
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(WifiUtil.isHotspotEnabled());
                }
                // The runnable reschedules itself even when no listener is set, so checks continue
                // until stop clears this handler's queue.
                handler.postDelayed(this, 1000);
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
