package app.subtitle;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.concurrent.DialogUtils;
import app.concurrent.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Online subtitle search for the playing video (SubtitleDialogController). It asks the subtitle
 * service at the address in the system property xcast.subtitle.url (e.g. http://127.0.0.1:8300):
 * GET /search?q=title (the title without its file extension) answers one entry name a line;
 * GET /subtitle/name answers that entry's .srt text. The first entry is saved in the app's subtitle
 * folder and reported by Listener.onDownloaded; no entry ends in onNoResult; no address set, or an
 * HTTP or I/O error, ends in onFailed. The asking runs off the main thread; the outcome is posted
 * to the main thread.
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

    /** A second search while one runs is ignored; path, name and extra are unused. */
    public void search(String title, String path, String name, Listener listener, Object extra) {
        if (searching || listener == null) {
            return;
        }
        searching = true;
        String service = System.getProperty("xcast.subtitle.url");
        File dir = StreamUtils.getSubtitleDir(activity);
        new Thread(() -> {
            Runnable outcome;
            try {
                if (service == null) {
                    throw new IOException("no subtitle service set (xcast.subtitle.url)");
                }
                String query = URLEncoder.encode(title.replaceFirst("\\.[^.]*$", ""), "UTF-8");
                String found = DialogUtils.readStream(new URL(service + "/search?q=" + query).openStream(), "UTF-8");
                String entry = found.split("\n")[0].trim();
                if (entry.isEmpty()) {
                    outcome = listener::onNoResult;
                } else {
                    File saved = new File(dir, new File(entry).getName());
                    dir.mkdirs();
                    DialogUtils.copyToFile(new URL(service + "/subtitle/" + StreamUtils.encode(entry)).openStream(), saved.getPath());
                    outcome = () -> listener.onDownloaded(saved.getPath(), entry);
                }
            } catch (IOException e) {
                outcome = listener::onFailed;
            }
            Runnable done = outcome;
            main.post(() -> {
                searching = false;
                if (activity != null && !activity.isFinishing()) {
                    done.run();
                }
            });
        }, "online-subtitle-search").start();
    }

    public void reset() {
        searching = false;
        main.removeCallbacksAndMessages(null);
    }
}
