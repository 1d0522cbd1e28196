/*
 * Reads two URL strings from raw resources on an I/O thread and caches them in static fields
 * shared by every caller. ensureLoaded starts a background read for each URL that is still null.
 * loadAndNotify reads the resource and then posts a LogTask with the content and callback to the
 * main thread. Within this code, only the static setters write non-null values into the fields.
 * Because the fields are static, clearPrimaryUrl on the single instance affects every reader.
 */
package app.browser;

import android.content.Context;
import android.content.res.Resources;

import app.concurrent.AppExecutors;

import com.torsavia.cast.xcast.ResourceIdGroupC;
import com.torsavia.cast.xcast.XCastContextWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RouteConfigLoader {

    public interface ConfigCallback {
        void onUrlLoaded(String content);
    }

    private static final RouteConfigLoader INSTANCE = new RouteConfigLoader();

    /**
     * Static, so the values belong to the class rather than the instance and are read and written
     * from both the I/O and main threads.
     */
    private static String primaryUrl;
    private static String secondaryUrl;


    public static void setSecondaryUrl(String secondaryUrl) {
        storeSecondaryUrl(secondaryUrl);
    }

    public static void setPrimaryUrl(String primaryUrl) {
        storePrimaryUrl(primaryUrl);
    }

    public static void notifyCallback(ConfigCallback callback, String content) {
        invokeCallback(callback, content);
    }

    public static RouteConfigLoader getInstance() {
        return INSTANCE;
    }

    /**
     * A null callback is ignored, so a load started only for its side effects does not fail here.
     */
    private static void invokeCallback(ConfigCallback callback, String content) {
        if (callback != null) {
            callback.onUrlLoaded(content);
        }
    }

    /**
     * On IOException the content stays null and the task is still posted, so listeners must handle
     * null; a missing app context also yields null through readRawResource.
     */
    private void loadAndNotify(int resId, final ConfigCallback callback) {
        String content = null;
        try {
            content = readRawResource(resId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppExecutors.getInstance().runOnMain(new LogTask(callback, content));
    }

    private static void storePrimaryUrl(String url) {
        primaryUrl = url;
    }

    private static void storeSecondaryUrl(String url) {
        secondaryUrl = url;
    }

    public void clearPrimaryUrl() {
        primaryUrl = null;
    }

    public String getSecondaryUrl() {
        return secondaryUrl;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    /**
     * Lines are joined without their line breaks, so a two-line resource "a\nb" comes back as
     * "ab"; returns null when no app context is available yet.
     */
    public String readRawResource(int resId) throws IOException {
        Context context = XCastContextWrapper.getAppContext();
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(resources.openRawResource(resId)))) {
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString();
        }
    }

    public void loadAsync(final int resId, final ConfigCallback callback) {
        AppExecutors.getInstance().executeIo(() -> loadAndNotify(resId, callback));
    }

    /**
     * The two checks are independent, so a call when only the secondary URL is cached starts just
     * one load, and a call made before a pending load finishes can start another load for the same
     * resource.
     */
    public void ensureLoaded() {
        if (primaryUrl == null) {
            loadAsync(ResourceIdGroupC.resourceIdB, new StringHelper());
        }
        if (secondaryUrl == null) {
            loadAsync(ResourceIdGroupC.resourceIdA, new InfoLogger());
        }
    }
}
