package app.subtitle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Online subtitle search for the playing video (SubtitleDialogController). The subtitle web
 * service it used is not named anywhere in the project, so no service is asked: every search ends
 * with Listener.onFailed, posted to the main thread, and the dialog shows its "failed" message.
 */
public final class OnlineSubtitleSearch {

    public interface Listener {
        void onFailed();

        void onNoResult();

        /** A subtitle was saved: its local path and its entry name. */
        void onDownloaded(String path, String name);
    }

    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean searching;

    public OnlineSubtitleSearch(Activity activity) {
        this.activity = activity;
    }

    /** A second search while one runs is ignored; extra is unused. */
    public void search(String title, String path, String name, Listener listener, Object extra) {
        if (searching || listener == null) {
            return;
        }
        searching = true;
        main.post(() -> {
            searching = false;
            if (activity != null && !activity.isFinishing()) {
                listener.onFailed();
            }
        });
    }

    public void reset() {
        searching = false;
        main.removeCallbacksAndMessages(null);
    }
}
