/*
 * Exposes methods to page JavaScript as a WebView interface object and turns page messages into
 * app actions. handleAction and onGetVideo move their work to the main thread through
 * AppExecutors. There dispatchAction maps a message name to opening feedback, a link, the device
 * list or a battery permission request, and each detected video becomes a DownloadTask event on
 * the default EventBus. The Activity is held weakly, so calls made after it is collected do
 * nothing or return false.
 */
package app.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.torsavia.cast.xcast.DeviceListDialog;

import analytics.Analytics;
import app.battery.BatteryPermissionHelper;
import app.concurrent.AppExecutors;
import app.concurrent.DialogHelper;
import event.DownloadTask;
import org.greenrobot.eventbus.EventBus;
import app.protect.AppProtection;

import java.lang.ref.WeakReference;

public class WebBridge {
    /**
     * Weak so this bridge never keeps the Activity alive; both places that read it check for null
     * first.
     */
    public WeakReference<Activity> activity;

    public WebBridge(Activity context) {
        this.activity = new WeakReference<>(context);
    }

    public static void postVideo(String videoUrl, String mime, String title, String referer) {
        sendVideoEvent(videoUrl, mime, title, referer);
    }

    public static void runAction(WebBridge bridge, String message, String code) {
        bridge.dispatchAction(message, code);
    }

    private void dispatchAction(String message, String code) {
        Activity activity = this.activity.get();
        if (activity == null) {
            return;
        }
        // Two-step switch: the string is first mapped to a small code. An unknown message keeps
        // -1, matches no case and is ignored.
        byte c = -1;

        switch (message) {
            case "ContactUs":
                c = 0;
                break;
            case "OpenUrl":
                c = 1;
                break;
            case "SupportDevice":
                c = 2;
                break;
            case "AllowBatteryPermission":
                c = 3;
                break;
            default:
                break;
        }
        switch (c) {
            case 0:
                DialogHelper.showFeedbackDialog(activity, "Setting");
                break;
            case 1:
                // OpenUrl expects the URL in code; an empty value does nothing.
                if (TextUtils.isEmpty(code)) {
                    break;
                }
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(code));
                viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and the selector leaves the intent implicit, so the
                // system picks a browsable handler for the URI.
                viewIntent.setComponent(null);
                viewIntent.setSelector(null);
                try {
                    activity.startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    // no installed app handles this link
                }
                break;
            case 2:
                new DeviceListDialog(activity).show();
                break;
            case 3:
                BatteryPermissionHelper.request(activity);
                break;
        }
    }

    @JavascriptInterface
    public void analytics(String name, String key) {
        Analytics.logEvent(name, key);
    }

    @JavascriptInterface
    public void handleAction(String msg, String code) {
        // WebView calls JavaScript interface methods on a background thread, so the action is
        // posted to the main thread.
        AppExecutors.getInstance().runOnMain(new ActionRunnable(this, msg, code));
    }

    @JavascriptInterface
    public boolean isAppProtectOn() {
        Activity contextWeakReference = activity.get();

        if (contextWeakReference != null) {
            return AppProtection.isEnabled(contextWeakReference);
        }

        return false;
    }

    @JavascriptInterface
    public void onGetVideo(String title, String mimeType, String videoUrl, String pageUrl) {
        // Empty URLs, blob: URLs and URLs that AdUrlFilter flags are dropped before any
        // main-thread work is queued.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        if (videoUrl.startsWith("blob:")) {
            return;
        }

        if (AdUrlFilter.isAdUrl(videoUrl)) {
            return;
        }

        AppExecutors.getInstance().runOnMain(new VideoRunnable(videoUrl, pageUrl, mimeType, title));
    }

    private static void sendVideoEvent(String videoUrl, String mime, String title, String referer) {
        VideoItem item = new VideoItem();
        item.setUrl(videoUrl);
        // A JavaScript undefined value arrives here as the string "undefined" and is replaced with
        // "video/mp4".
        if (TextUtils.equals(mime, "undefined")) {
            mime = "video/mp4";
        }
        item.setMimeType2(mime);
        item.setTitle(title);
        // The referer travels on the DownloadTask, with the item attached, to whichever EventBus
        // subscriber handles it.
        DownloadTask task = new DownloadTask(referer);
        task.setItem(item);
        EventBus.getDefault().post(task);
    }
}
