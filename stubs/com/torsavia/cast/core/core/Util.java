// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): phone address, HTTP and XML helpers, main-thread delivery.
package com.torsavia.cast.core.core;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.torsavia.cast.core.service.capability.listeners.ResponseListener;
import com.torsavia.cast.core.service.command.ServiceCommandError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Util {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "tv-device");
        t.setDaemon(true);
        return t;
    });
    private static Handler mainHandler;

    private Util() {}

    /**
     * The address the TV uses to reach this phone: system property "xcast.local.host" if set,
     * else the Wi-Fi address, else 127.0.0.1.
     */
    public static String getIpAddressString(Context context) {
        String host = System.getProperty("xcast.local.host");
        if (host != null && !host.isEmpty()) return host;
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wm == null || wm.getConnectionInfo() == null ? 0 : wm.getConnectionInfo().getIpAddress();
            if (ip != 0) {
                return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
            }
        } catch (RuntimeException ignored) {
        }
        return "127.0.0.1";
    }

    public static synchronized void runOnMain(Runnable r) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(r);
    }

    public static void runInBackground(Runnable r) {
        BACKGROUND.execute(r);
    }

    public static <T> void postSuccess(ResponseListener<T> listener, T value) {
        if (listener != null) runOnMain(() -> listener.onSuccess(value));
    }

    public static void postError(ResponseListener<?> listener, ServiceCommandError error) {
        if (listener != null) runOnMain(() -> listener.onError(error));
    }

    /** Plain HTTP exchange; any status is returned, only I/O failures throw. */
    public static HttpResult http(String method, String url, Map<String, String> headers, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(3000);
        c.setReadTimeout(5000);
        c.setRequestMethod(method);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        }
        if (body != null || "POST".equals(method)) {
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream os = c.getOutputStream()) {
                os.write(bytes);
            }
        }
        int code = c.getResponseCode();
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        String text = "";
        if (in != null) {
            try (InputStream is = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = is.read(buf)) > 0) out.write(buf, 0, n);
                text = out.toString("UTF-8");
            }
        }
        c.disconnect();
        return new HttpResult(code, text);
    }

    public static class HttpResult {
        public final int code;
        public final String body;

        public HttpResult(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public boolean ok() {
            return code >= 200 && code < 300;
        }
    }

    /** Text of the first element with this local name (any namespace prefix), or null. */
    public static String tag(String xml, String name) {
        if (xml == null) return null;
        Matcher m = Pattern.compile("<(?:[\\w-]+:)?" + Pattern.quote(name) + "(?:\\s[^>]*)?>(.*?)</(?:[\\w-]+:)?"
                + Pattern.quote(name) + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }

    /** Value of an attribute on the first element with this local name, or null. */
    public static String attr(String xml, String element, String attribute) {
        if (xml == null) return null;
        Matcher m = Pattern.compile("<(?:[\\w-]+:)?" + Pattern.quote(element) + "\\s[^>]*?\\b"
                + Pattern.quote(attribute) + "=\"([^\"]*)\"", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    public static String escapeXml(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    public static String unescapeXml(String s) {
        if (s == null) return null;
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Milliseconds as UPnP time "h:mm:ss". */
    public static String formatTime(long ms) {
        long s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    /** UPnP time "h:mm:ss[.fff]" as milliseconds; unparsable values give 0. */
    public static long parseTime(String t) {
        if (t == null) return 0;
        try {
            String[] p = t.trim().split(":");
            double sec = 0;
            for (String part : p) sec = sec * 60 + Double.parseDouble(part);
            return (long) (sec * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Roku "12345 ms" style number; unparsable values give 0. */
    public static long parseMillis(String t) {
        if (t == null) return 0;
        String digits = t.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
