/*
 * Wraps one OkHttpClient with 30-second connect, read and write timeouts, built lazily on the
 * first accessor call; every static accessor returns that same wrapper. newCall either hands back
 * a raw OkHttp call or wraps the call for an HttpRequest in an HttpCall.
 */
package network;

import java.util.concurrent.TimeUnit;

import http.HttpCall;
import http.HttpRequest;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's shared OkHttp client. Every accessor gives the same instance.
 */
public class HttpClient {
    private static volatile HttpClient instance;

    private final OkHttpClient client;

    private HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public static HttpClient getInstance() {
        // Double-checked locking: the volatile field lets callers skip the lock once the instance
        // exists, and the second check inside the lock keeps two racing threads from building two
        // clients.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(new OkHttpClient.Builder()
                            .connectTimeout(30L, TimeUnit.SECONDS)
                            .readTimeout(30L, TimeUnit.SECONDS)
                            .writeTimeout(30L, TimeUnit.SECONDS)
                            .build());
                }
            }
        }
        return instance;
    }

    public static HttpClient getClient() {
        return getInstance();
    }

    public static HttpClient shared() {
        return getInstance();
    }

    public static HttpClient get() {
        return getInstance();
    }

    public static HttpClient getDefault() {
        return getInstance();
    }

    public static HttpClient getSecondary() {
        return getInstance();
    }

    /** The OkHttp client itself. */
    public OkHttpClient okHttp() {
        return client;
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }

    /**
     * Unwraps the request to its OkHttp form, and wraps the call so that execute() throws
     * unchecked on I/O failure.
     */
    public HttpCall newCall(HttpRequest request) {
        return new HttpCall(client.newCall(request.toOkHttp()));
    }
}
