package app.jsbridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Page hooks of the browser: opening a screen named by a URI from the page's console channel, and
 * the page-ready / bridge-injection bookkeeping per WebView.
 */
public final class ActivityLauncher {
    private static final Map<WebView, String> READY = new WeakHashMap<>();
    private static final Map<WebView, String> INJECTED = new WeakHashMap<>();

    private ActivityLauncher() {
    }

    /**
     * Opens the screen the URI names (ACTION_VIEW, browsable screens only), in a new task when
     * started from a non-activity.
     */
    public static void launch(Context context, String uri, Bundle extras) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The URI comes from a page, so only screens that open web links may take it.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Remembers that url is (mostly) loaded in view; returns true the first time for that url. */
    public static boolean notifyPageReady(WebView view, String url) {
        if (view == null || url == null) {
            return false;
        }
        synchronized (READY) {
            if (url.equals(READY.get(view))) {
                return false;
            }
            READY.put(view, url);
            return true;
        }
    }

    /**
     * Records the finished http(s) page the bridge serves. The interface objects themselves are
     * added by WebPageFragment (addJavascriptInterface); the page script that calls them is not in
     * the checkout, so nothing is evaluated here. Returns true the first time for that url.
     */
    public static boolean injectBridge(WebView view, String url) {
        if (view == null || url == null || !url.startsWith("http")) {
            return false;
        }
        synchronized (INJECTED) {
            if (url.equals(INJECTED.get(view))) {
                return false;
            }
            INJECTED.put(view, url);
            return true;
        }
    }
}
