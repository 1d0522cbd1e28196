package app.cast.connect;

import android.os.Handler;
import android.os.Looper;

import com.torsavia.cast.core.service.RokuService;
import com.torsavia.cast.core.service.config.ServiceDescription;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks up a Roku TV at an address the user typed in: asks its External Control Protocol for
 * /query/device-info and, when it answers, describes it as a "Roku" service at that address.
 * The result reaches the callback on the main thread: -1 with the description on success, else
 * the HTTP status (0 when nothing answered or the address is no IPv4 address) and null. The
 * port is the system property "xcast.roku.port" (default 8060), so runs can point it at a
 * stand-in TV on this machine.
 */
public class ServiceResolver {

    public interface Callback {
        void onResult(int result, ServiceDescription description);
    }

    private final String ip;
    private Callback callback;

    public ServiceResolver(String ip) {
        this.ip = ip == null ? "" : ip.trim();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        Thread thread = new Thread(this::resolve, "ServiceResolver");
        thread.setDaemon(true);
        thread.start();
    }

    private void resolve() {
        int code = 0;
        ServiceDescription description = null;
        HttpURLConnection connection = null;
        int port = Integer.getInteger("xcast.roku.port", RokuService.PORT);
        try {
            // Only a dotted IPv4 address is asked; anything else fails without a lookup.
            if (!ip.matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)")) throw new java.io.IOException("Not an IPv4 address: " + ip);
            URL url = new URL("http://" + ip + ":" + port + "/query/device-info");
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                String body = read(connection.getInputStream());
                String udn = tag(body, "udn");
                String uuid = udn != null ? udn : ip;
                description = new ServiceDescription("Roku", uuid, ip);
                description.setPort(port);
                String name = tag(body, "friendly-device-name");
                if (name == null) name = tag(body, "user-device-name");
                description.setFriendlyName(name != null ? name : ip);
                description.setModelName(tag(body, "model-name"));
                description.setManufacturer(tag(body, "vendor-name"));
                code = -1;
            }
        } catch (Exception e) {
            description = null;
            if (code == -1) code = 0;
        } finally {
            if (connection != null) connection.disconnect();
        }
        final int result = code;
        final ServiceDescription found = description;
        new Handler(Looper.getMainLooper()).post(() -> {
            Callback cb = callback;
            if (cb != null) cb.onResult(result, found);
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + Pattern.quote(name) + ">([^<]*)</" + Pattern.quote(name) + ">").matcher(xml);
        if (!m.find()) return null;
        String value = m.group(1).trim();
        return value.isEmpty() ? null : value;
    }
}
