// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): LG webOS TV over its SSAP WebSocket (register, PROMPT or PIN pairing).
package com.torsavia.cast.core.service;

import com.torsavia.cast.core.core.Util;
import com.torsavia.cast.core.service.capability.listeners.ResponseListener;
import com.torsavia.cast.core.service.command.ServiceCommandError;
import com.torsavia.cast.core.service.config.ServiceConfig;
import com.torsavia.cast.core.service.config.ServiceDescription;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Connects to ws://ip:PORT (system property "xcast.webos.port", default 3000) and registers. The
 * TV answers with the pairing it wants: PROMPT (accept on the TV) becomes FIRST_SCREEN, PIN
 * becomes PIN_CODE and the key goes back through ssap://pairing/setPin. "registered" (with a
 * client-key reused on the next connect) means connected; an "error" while registering fails the
 * connect with the TV's code and text, e.g. "403 User denied access".
 */
public class WebOSTVService extends DeviceService {
    public static final int PORT = 3000;

    private final AtomicInteger ids = new AtomicInteger();
    private volatile WebSocketClient socket;
    private volatile ResponseListener<Object> connectListener;
    /**
     * The client key is kept only in this object, so a new service object registers without one;
     * the library keeps the key in its service config across sessions.
     */
    private String clientKey;

    public WebOSTVService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig);
    }

    @Override
    public String getServiceName() {
        return "webOS TV";
    }

    @Override
    public void connect(ResponseListener<Object> listener) {
        connectListener = listener;
        URI uri = URI.create("ws://" + serviceDescription.getIpAddress() + ":" + Integer.getInteger("xcast.webos.port", PORT));
        socket = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                try {
                    // The register payload names only an appId and always asks for PROMPT pairing,
                    // while the library's webOS service sends a full manifest with its permission
                    // list and asks for PIN pairing when configured to.
                    JSONObject payload = new JSONObject().put("pairingType", "PROMPT")
                            .put("manifest", new JSONObject().put("appId", "com.torsavia.cast"));
                    if (clientKey != null) payload.put("client-key", clientKey);
                    send(new JSONObject().put("type", "register").put("id", "register_0").put("payload", payload).toString());
                } catch (JSONException e) {
                    fail(new ServiceCommandError(e.toString()));
                }
            }

            @Override
            public void onMessage(String message) {
                handle(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                connected = false;
                fail(new ServiceCommandError("Connection closed"));
            }

            @Override
            public void onError(Exception ex) {
                fail(new ServiceCommandError(String.valueOf(ex)));
            }
        };
        socket.connect();
    }

    private void handle(String message) {
        try {
            JSONObject msg = new JSONObject(message);
            String type = msg.optString("type");
            JSONObject payload = msg.optJSONObject("payload");
            if ("response".equals(type) && payload != null && payload.has("pairingType") && device != null) {
                device.pairingRequired(this, "PIN".equals(payload.optString("pairingType"))
                        ? PairingType.PIN_CODE : PairingType.FIRST_SCREEN);
            } else if ("registered".equals(type)) {
                if (payload != null) clientKey = payload.optString("client-key", clientKey);
                connected = true;
                ResponseListener<Object> l = connectListener;
                connectListener = null;
                Util.postSuccess(l, null);
            } else if ("error".equals(type)) {
                String error = msg.optString("error");
                String digits = error.replaceAll("^(\\d+).*$", "$1");
                fail(new ServiceCommandError(digits.matches("\\d+") ? Integer.parseInt(digits) : 0, error));
            }
        } catch (JSONException e) {
            fail(new ServiceCommandError(e.toString()));
        }
    }

    /** Ends a pending connect with this error; later errors are dropped. */
    private void fail(ServiceCommandError error) {
        ResponseListener<Object> l = connectListener;
        connectListener = null;
        if (l == null) return;
        Util.postError(l, error);
        WebSocketClient s = socket;
        if (s != null) s.close();
    }

    @Override
    public void sendPairingKey(String pairingKey) {
        WebSocketClient s = socket;
        if (s == null || !s.isOpen()) return;
        try {
            s.send(new JSONObject().put("type", "request").put("id", "pin_" + ids.incrementAndGet())
                    .put("uri", "ssap://pairing/setPin").put("payload", new JSONObject().put("pin", pairingKey)).toString());
        } catch (JSONException e) {
            fail(new ServiceCommandError(e.toString()));
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        connectListener = null;
        WebSocketClient s = socket;
        socket = null;
        if (s != null) s.close();
    }
}
