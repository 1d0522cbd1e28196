package app.browser;

import android.util.Log;

import app.concurrent.AppExecutors;

import java.util.Iterator;
import java.util.Map;

public abstract class JsonFetcher {
    private static final e9.x_2 httpClient = new e9.x_2();

    private static final void notifyFailure(PageEventListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public static final void fetchJsonAsync(String str, Map map, PageEventListener pageEventListener) {
        K8.k_2.e(str, "url");
        AppExecutors.getInstance().executeIo(new AppSettings(str, map, pageEventListener));
    }


    public static final void fetchJson(String str, Map map, PageEventListener pageEventListener) {
        K8.k_2.e(str, "url");
        e9.t_2.a_2 builder = new e9.t_2.a_2();
        if (map != null && !map.isEmpty()) {
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> mp = it.next();
                builder.a(mp.getKey(), mp.getValue());
            }
        }
        try {
            e9.B_2 response = httpClient.x(new e9.z_2.a_2().p(str).g(builder.d()).c().b()).execute();
            Log.i("jdsfldks", "fetchJson: " + response.h());
            if (response.p0()) {
                e9.C_2 body = response.a();
                String string = body != null ? body.m() : null;
                AppExecutors.getInstance().runOnMain(new ListenerRunnable(pageEventListener, string));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppExecutors.getInstance().runOnMain(new UrlLoadRunnable(pageEventListener));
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

    private static final void notifyResult(PageEventListener listener, String str) {
        if (listener != null) {
            listener.onResult(str);
        }
    }


    private static final void performFetch(String str, Map<String, String> map, PageEventListener pageEventListener) {
        fetchJson(str, map, pageEventListener);
    }
}
