/*
 * Performs HTTP GET requests with OkHttp and reports the outcome to a PageEventListener on the
 * main thread. fetchJsonAsync queues work on the IO executor, while fetchJson blocks the calling
 * thread for the request. On success the body text is handed to a UrlLoadRunnable; on a non-2xx
 * status or any exception a ListenerRunnable is posted instead. All requests share one static
 * client.
 */
package app.browser;

import android.util.Log;

import app.concurrent.AppExecutors;

import java.util.Iterator;
import java.util.Map;

public abstract class JsonFetcher {
    /**
     * Shared by every request so connections and threads are reused across calls.
     */
    private static final okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();

    private static final void notifyFailure(PageEventListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Returns at once; the request itself happens later inside the AppSettings task on the IO
     * executor.
     */
    public static final void fetchJsonAsync(String str, Map map, PageEventListener pageEventListener) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "url");
        AppExecutors.getInstance().executeIo(new AppSettings(str, map, pageEventListener));
    }


    /**
     * A null or empty map sends the request with no extra headers.
     */
    public static final void fetchJson(String str, Map map, PageEventListener pageEventListener) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "url");
        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
        if (map != null && !map.isEmpty()) {
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> mp = it.next();
                builder.add(mp.getKey(), mp.getValue());
            }
        }
        try {
            okhttp3.Response response = httpClient.newCall(new okhttp3.Request.Builder().url(str).headers(builder.build()).get().build()).execute();
            Log.i("jdsfldks", "fetchJson: " + response.code());
            // A null body is passed on as a null string rather than treated as a failure.
            if (response.isSuccessful()) {
                okhttp3.ResponseBody body = response.body();
                String string = body != null ? body.string() : null;
                AppExecutors.getInstance().runOnMain(new UrlLoadRunnable(pageEventListener, string));
                // The early return keeps a successful call from also posting the failure runnable
                // below.
                return;
            }
            // On an unsuccessful status the response is closed, and control falls through to
            // report failure.
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppExecutors.getInstance().runOnMain(new ListenerRunnable(pageEventListener));
    }

    public static void deliverFailure(PageEventListener listener) {
        notifyFailure(listener);
    }

    public static void runFetch(String s, Map map, PageEventListener listener) {
        performFetch(s, map, listener);
    }

    public static void deliverResult(PageEventListener listener, String s) {
        notifyResult(listener, s);
    }

    /**
     * A null listener makes both notifiers do nothing.
     */
    private static final void notifyResult(PageEventListener listener, String str) {
        if (listener != null) {
            listener.onResult(str);
        }
    }


    private static final void performFetch(String str, Map<String, String> map, PageEventListener pageEventListener) {
        fetchJson(str, map, pageEventListener);
    }
}
