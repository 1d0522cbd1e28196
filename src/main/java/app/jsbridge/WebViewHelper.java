package app.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;
import java.util.WeakHashMap;

/** Keeps per-WebView state for the browser: its activity and its last load progress. */
public final class WebViewHelper {
    private static final Map<WebView, Activity> ATTACHED = new WeakHashMap<>();
    private static final Map<WebView, Long> PROGRESS = new WeakHashMap<>();
    private static final Map<WebView, Long> REPORTED = new WeakHashMap<>();

    private WebViewHelper() {
    }

    /** Binds the view to its activity and lets it keep third-party cookies. */
    public static void attach(Activity activity, WebView webView) {
        if (webView == null) {
            return;
        }
        synchronized (ATTACHED) {
            ATTACHED.put(webView, activity);
        }
        try {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Activity getActivity(WebView webView) {
        synchronized (ATTACHED) {
            return ATTACHED.get(webView);
        }
    }

    /** Makes sure scripts and DOM storage are on before resources of the page are sniffed. */
    public static void prepare(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        if (!settings.getJavaScriptEnabled()) {
            settings.setJavaScriptEnabled(true);
        }
        if (!settings.getDomStorageEnabled()) {
            settings.setDomStorageEnabled(true);
        }
    }

    /** Records the current progress (0-100) of the view. */
    public static void updateProgress(WebView webView, long progress) {
        if (webView == null) {
            return;
        }
        synchronized (PROGRESS) {
            PROGRESS.put(webView, progress);
        }
    }

    /** Marks the progress as reported; returns false when this value was already reported. */
    public static boolean notifyProgress(WebView webView, long progress) {
        if (webView == null) {
            return false;
        }
        synchronized (REPORTED) {
            Long last = REPORTED.get(webView);
            if (last != null && last == progress) {
                return false;
            }
            REPORTED.put(webView, progress);
            return true;
        }
    }

    public static long getProgress(WebView webView) {
        synchronized (PROGRESS) {
            Long value = PROGRESS.get(webView);
            return value == null ? 0 : value;
        }
    }
}
