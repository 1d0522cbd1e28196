package app.jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The page-side "GetPear" interface. Page scripts report a wallpaper image URL (getImageUrl) and the
 * browser's language list (lg); the state flags are read by AppUtils.isFileSupported. Callbacks
 * reach the host on the main thread.
 */
public class WebJsBridge {
    /** Set once a page reported through the new-style flow. */
    public static boolean fbNewStyleShown;
    /** Set once a page reported its red marker. */
    public static boolean rdShowedRed;
    private static boolean drinkDone;
    private static boolean walkDone;
    private static boolean commonDone;
    /** The language list last reported by a page (JSON of navigator.languages). */
    public static String languages;

    public interface JsCallback {
        void notifyResult(boolean success);

        void showLoading();

        void showPanel();

        void finish();
    }

    private final Activity activity;
    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private JsCallback callback;
    private String imageUrl;

    public WebJsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setCallback(JsCallback callback) {
        this.callback = callback;
    }

    public String getLastImageUrl() {
        return imageUrl;
    }

    public static boolean isDrinkDone() {
        return drinkDone;
    }

    public static boolean isWalkDone() {
        return walkDone;
    }

    public static boolean isCommonDone() {
        return commonDone;
    }

    /** The page's wallpaper image: remembered, and the host is told whether one was found. */
    @JavascriptInterface
    public void getImageUrl(String url) {
        imageUrl = url;
        final boolean found = !TextUtils.isEmpty(url) && !"undefined".equals(url);
        mainHandler.post(() -> {
            if (callback != null) {
                callback.notifyResult(found);
                if (found) {
                    callback.showPanel();
                }
            }
        });
    }

    /** navigator.languages as JSON; stored so the probe is injected only until a value is known. */
    @JavascriptInterface
    public void lg(String languageJson) {
        if (TextUtils.isEmpty(languageJson)) {
            return;
        }
        languages = languageJson;
    }
}
