/*
 * Lazily builds one client with double-checked locking: the volatile field is read once without a
 * lock, and only while still null is the client built under the class lock, so concurrent first
 * calls share one instance.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The app's shared OkHttp client for page and config fetches (follows redirects). */
public final class HttpClient {
    private static volatile OkHttpClient client;

    private HttpClient() {
    }

    public static OkHttpClient getClient() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (HttpClient.class) {
                c = client;
                if (c == null) {
                    // 15 s to connect, 20 s per read; redirects, including http/https switches,
                    // are followed.
                    c = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .followRedirects(true)
                            .followSslRedirects(true)
                            .build();
                    client = c;
                }
            }
        }
        return c;
    }
}
