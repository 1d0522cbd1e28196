// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): finds TVs by asking a configured address over HTTP (no multicast).
package com.torsavia.cast.core.discovery;

import android.content.Context;

import com.torsavia.cast.core.core.Util;
import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.service.DLNAService;
import com.torsavia.cast.core.service.DeviceService;
import com.torsavia.cast.core.service.RokuService;
import com.torsavia.cast.core.service.WebOSTVService;
import com.torsavia.cast.core.service.config.ServiceConfig;
import com.torsavia.cast.core.service.config.ServiceDescription;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Each search round GETs the UPnP device description at http://HOST:PORT/ for every configured
 * port: a Roku (deviceType urn:roku-com:device:...) gets a RokuService, a MediaRenderer a
 * DLNAService, a device listing the webos-second-screen service a WebOSTVService. Settings (system properties, read every round):
 * xcast.discovery.host (default 127.0.0.1), xcast.discovery.ports (default "8060,49152"),
 * xcast.discovery.interval.ms (default 10000).
 */
public class DiscoveryManager {
    public enum PairingLevel { OFF, ON }

    private static DiscoveryManager instance;

    private final Context context;
    private final Map<String, ConnectableDevice> devices = new ConcurrentHashMap<>();
    /** Ids of devices found by searching (not added by hand); only these drop out when silent. */
    private final Set<String> discovered = ConcurrentHashMap.newKeySet();
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> deviceTypes = ConcurrentHashMap.newKeySet();
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private ScheduledExecutorService searcher;

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new DiscoveryManager(context == null ? null : context.getApplicationContext());
    }

    /** Null until init. */
    public static synchronized DiscoveryManager getInstance() {
        // Before init this gives null, unlike the library, which throws an Error asking for
        // DiscoveryManager.init(Context) to be called first.
        return instance;
    }

    public void registerDefaultDeviceTypes() {
        // serviceType only ever matches these three names. The library's default registration also
        // covers further services, Google Cast among them, which this discovery never creates.
        deviceTypes.add("Roku");
        deviceTypes.add("DLNA");
        deviceTypes.add("webOS TV");
        // A search already running looks for the new types at once.
        synchronized (this) {
            if (searcher != null) searcher.execute(this::search);
        }
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        listeners.remove(listener);
    }

    public List<ConnectableDevice> getAvailableDevices() {
        return new ArrayList<>(devices.values());
    }

    /** Adds a device made by hand (e.g. by IP) and reports it as found. */
    public void addDevice(ConnectableDevice device) {
        if (device == null) return;
        boolean isNew = devices.put(device.getId(), device) == null;
        Util.runOnMain(() -> {
            for (DiscoveryManagerListener l : listeners) {
                if (isNew) l.onDeviceAdded(this, device);
                else l.onDeviceUpdated(this, device);
            }
        });
    }

    public synchronized void start() {
        if (searcher != null) return;
        searcher = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "tv-discovery");
            t.setDaemon(true);
            return t;
        });
        long interval = Long.getLong("xcast.discovery.interval.ms", 10000L);
        searcher.scheduleWithFixedDelay(this::search, 0, interval, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (searcher != null) {
            searcher.shutdownNow();
            searcher = null;
        }
    }

    public void restart() {
        stop();
        start();
    }

    public void onDestroy() {
        stop();
    }

    /** One search round over the configured host and ports. */
    void search() {
        String host = System.getProperty("xcast.discovery.host", "127.0.0.1");
        for (String p : System.getProperty("xcast.discovery.ports", "8060,49152").split(",")) {
            int port;
            try {
                port = Integer.parseInt(p.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            probe(host, port);
        }
    }

    private void probe(String host, int port) {
        String fallbackId = host + ":" + port;
        ServiceDescription desc = null;
        try {
            Util.HttpResult r = Util.http("GET", "http://" + host + ":" + port + "/", null, null);
            if (r.ok()) desc = describe(host, port, r.body);
        } catch (IOException ignored) {
        }
        String type = desc == null ? null : serviceType(desc);
        if (type == null || !deviceTypes.contains(type)) {
            for (String id : discovered) {
                ConnectableDevice d = devices.get(id);
                if (d != null && fallbackId.equals(d.getIpAddress() + ":" + d.getServiceDescription().getPort())) {
                    discovered.remove(id);
                    devices.remove(id);
                    Util.runOnMain(() -> {
                        for (DiscoveryManagerListener l : listeners) l.onDeviceRemoved(this, d);
                    });
                }
            }
            return;
        }
        if (desc.getUUID() == null) desc.setUUID(fallbackId);
        if (devices.containsKey(desc.getUUID())) return;
        desc.setServiceID(type);
        ConnectableDevice device = new ConnectableDevice(desc);
        DeviceService service = "Roku".equals(type)
                ? new RokuService(desc, new ServiceConfig(desc))
                : "webOS TV".equals(type) ? new WebOSTVService(desc, new ServiceConfig(desc))
                : new DLNAService(desc, new ServiceConfig(desc));
        device.addService(service);
        discovered.add(device.getId());
        addDevice(device);
    }

    private static ServiceDescription describe(String host, int port, String xml) {
        ServiceDescription d = new ServiceDescription();
        d.setIpAddress(host);
        d.setPort(port);
        d.setLocationXML(xml);
        d.setFriendlyName(Util.tag(xml, "friendlyName"));
        d.setManufacturer(Util.tag(xml, "manufacturer"));
        d.setModelName(Util.tag(xml, "modelName"));
        d.setModelNumber(Util.tag(xml, "modelNumber"));
        d.setModelDescription(Util.tag(xml, "modelDescription"));
        d.setUUID(Util.tag(xml, "UDN"));
        return d;
    }

    private static String serviceType(ServiceDescription d) {
        String deviceType = Util.tag(d.getLocationXML(), "deviceType");
        if (deviceType == null) return null;
        if (d.getLocationXML().contains("urn:lge-com:service:webos-second-screen:")) return "webOS TV";
        if (deviceType.startsWith("urn:roku-com:device:")) return "Roku";
        if (deviceType.startsWith("urn:schemas-upnp-org:device:MediaRenderer:")) return "DLNA";
        return null;
    }
}
