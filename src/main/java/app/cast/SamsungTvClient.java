/*
 * Connects to a Samsung TV's remote-control WebSocket channel, first over TLS on port 8002 and,
 * after a first secure failure, over plain WebSocket on port 8001. connect builds the URI from the
 * device IP, a Base64 client name and any pairing token saved in PrefStore, then opens an
 * anonymous socket whose callbacks report to the ConnectListener. Pairing tokens sent by the TV
 * are saved for later connections. The useSecure, fallbackPending and suppressErrors fields are
 * shared between connect and those callbacks, so their values carry over between connect calls on
 * the same instance.
 */
package app.cast;

import org.java_websocket.handshake.ServerHandshake;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.torsavia.cast.core.device.ConnectableDevice;

import app.concurrent.PrefStore;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungTvClient extends BaseCastClient {

    private org.java_websocket.client.WebSocketClient webSocket;

    private String ipAddress;

    /**
     * Starts true and is set false only by the fallback in onError; nothing sets it back, so a
     * client that has fallen back stays on ws and port 8001 for later connect calls.
     */
    private boolean useSecure = true;
    /**
     * Set once an error has already been reported (pairing denied, unreadable message), so the
     * onError that may follow does not report a second one; cleared on each successful open.
     */
    private boolean suppressErrors = false;
    /**
     * Allows a single secure-to-plain retry; the unauthorized reply also clears it, so a denied
     * pairing is not retried over ws.
     */
    private boolean fallbackPending = true;

    /**
     * Pairing token: empty means the TV must ask the user to authorize, non-empty is sent as the
     * token query parameter.
     */
    private String token;

    /**
     * Base64 of "TVRemoteControl:" plus the device model, with NO_WRAP so no line break ends up
     * inside the URL query.
     */
    public String clientKey = Base64.encodeToString(String.format("TVRemoteControl:%s", Build.MODEL).getBytes(),
            Base64.NO_WRAP);

    /**
     * Computed once during construction from the clientKey value set just above, since field
     * initializers run in order, so assigning clientKey later does not change the URI.
     */
    private final String channelPath = "channels/samsung.remote.control?name=" + clientKey;

    public SamsungTvClient(ConnectableDevice device) {
        super(device);
        ipAddress = device.getIpAddress();
        // Reuses a token saved by an earlier pairing; the empty default means unpaired.
        token = PrefStore.getString("samsung_token_key", "");
    }

    public void connect(ConnectListener connectListener) {
        this.listener = connectListener;

        if (listener != null) {
            listener.onConnecting();
        }

        // Closes the previous socket before the field is replaced, so a retry started from onError
        // does not keep the old socket.
        if (webSocket != null) {
            webSocket.close();
        }

        String scheme;
        if (useSecure) {
            scheme = "wss://" + ipAddress + ":8002/api/v2/";
        } else {
            scheme = "ws://" + ipAddress + ":8001/api/v2/";
        }

        URI uri;
        try {
            if (TextUtils.isEmpty(token)) {  //连接时没有token，需要手动配对授权
                uri = new URI(scheme + channelPath);
            } else {  //连接时有token，不需要手动配对授权
                uri = new URI(scheme + channelPath + "&token=" +token);
            }

            webSocket = new org.java_websocket.client.WebSocketClient(uri) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    suppressErrors = false;
                    // Connection is reported here only when no token was sent; with a token, this
                    // class makes no onConnected call.
                    if (listener != null && TextUtils.isEmpty(token)) {
                        listener.onConnected(device,true);
                    }
                }

                protected void onSetSSLParameters(SSLParameters sslParameters) {
                    try {
                        super.onSetSSLParameters(sslParameters);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessage(String message) {
                    try {
                        JSONObject payload = new JSONObject(message);
                        switch (payload.getString("event")) {
                            case "ms.channel.connect":
                                if (listener != null) {
                                    listener.onDisconnected(device);
                                }

                                // The connect event may carry a fresh token; it replaces the field
                                // and is persisted, so the next connect sends it and skips manual
                                // pairing.
                                if (payload.has("data")) {
                                    JSONObject jsonObject = payload.getJSONObject("data");
                                    if (jsonObject.has("token")) {
                                        token = jsonObject.optString("token");
                                        PrefStore.putString("samsung_token_key", token);
                                    }
                                }
                                break;
                            case "ms.channel.unauthorized":
                                // Both flags are set before reporting, so a later error on this
                                // socket neither retries over ws nor reports again.
                                fallbackPending = false;
                                suppressErrors = true;
                                if (listener != null) {
                                    listener.onError(device,"PAIRING_DENIED");
                                    return;
                                } else {
                                    return;
                                }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Marks the error as reported so a following onError stays silent.
                        suppressErrors = true;

                        if (listener != null) {
                            listener.onError(device,"connectTo samsung, ipAddress onMessage error");
                        }
                    }
                }

                @Override
                public void onError(Exception ex) {
                    // Example: the TV rejects TLS, so useSecure and fallbackPending become false
                    // and connect rebuilds a ws URI on port 8001 with the same listener; any later
                    // failure is reported unless already reported.
                    if (useSecure && fallbackPending) {
                        useSecure = false;
                        fallbackPending = false;
                        SamsungTvClient.this.connect(listener);
                    } else if (!suppressErrors && listener != null) {
                        // Fallback text used only when the exception is null; ex.getMessage()
                        // itself may still return null.
                        String err = "no error info";
                        if (ex != null) {
                            err = ex.getMessage();
                        }
                        listener.onError(device,err);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Only the socket currently held in webSocket reports closing, so a socket
                    // replaced by a later connect call stays silent.
                    if (listener != null && webSocket == this) {
                        listener.onError(device,"onClose");
                    }
                }
            };

            if (webSocket.isOpen()) {
                return;
            }

            // Plain ws URIs connect directly; only wss URIs get a custom SSL socket factory first.
            String scheme2 = webSocket.getURI().getScheme();
            if (scheme2 == null || !scheme2.contains("wss")) {
                webSocket.connect();
                return;
            }

            // ssl
            TrustManager[] trustAllCerts = {
                    new X509TrustManager() {
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[]{};
                        }
                        public void checkClientTrusted(X509Certificate[] certs,
                                                       String authType) {}
                        public void checkServerTrusted(X509Certificate[] certs,
                                                       String authType) {}
                    }
            };

            // Failures while building the SSL context or connecting are only printed; the listener
            // is not told.
            try {
                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, trustAllCerts, new SecureRandom());
                webSocket.setSocketFactory(sc.getSocketFactory());
                webSocket.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (URISyntaxException e) {
            // A URI that fails to parse is only printed; the listener has received onConnecting
            // and nothing else.
            e.printStackTrace();
        }
    }
}
