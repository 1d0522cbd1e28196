package http;

import android.os.Build;

/**
 * Where the fixed hosts named in the code are reached: the setting "xcast.web.host" (host[:port])
 * sends them to that address instead; runs on the JVM (Robolectric) default to this machine.
 */
public final class HostSetting {
    private HostSetting() {
    }

    public static String route(String url) {
        String host = System.getProperty("xcast.web.host", "robolectric".equals(Build.FINGERPRINT) ? "127.0.0.1" : null);
        if (host == null || url == null) return url;
        int start = url.indexOf("://");
        if (start < 0) return url;
        int end = url.indexOf('/', start + 3);
        return "http://" + host + (end < 0 ? "" : url.substring(end));
    }
}
