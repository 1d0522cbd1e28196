// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): one TV and the services (protocols) it answers.
package com.torsavia.cast.core.device;

import com.torsavia.cast.core.core.Util;
import com.torsavia.cast.core.service.DeviceService;
import com.torsavia.cast.core.service.capability.listeners.ResponseListener;
import com.torsavia.cast.core.service.command.ServiceCommandError;
import com.torsavia.cast.core.service.config.ServiceDescription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectableDevice {
    private String id;
    private String ipAddress;
    private String friendlyName;
    private ServiceDescription serviceDescription;
    private final Map<String, DeviceService> services = new ConcurrentHashMap<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();

    public ConnectableDevice(ServiceDescription description) {
        setServiceDescription(description);
        id = description != null && description.getUUID() != null ? description.getUUID() : UUID.randomUUID().toString();
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }

    public String getFriendlyName() {
        return friendlyName != null ? friendlyName : serviceDescription != null ? serviceDescription.getFriendlyName() : null;
    }

    public void setFriendlyName(String friendlyName) { this.friendlyName = friendlyName; }

    public ServiceDescription getServiceDescription() { return serviceDescription; }

    public void setServiceDescription(ServiceDescription description) {
        this.serviceDescription = description;
        if (description != null && description.getIpAddress() != null) ipAddress = description.getIpAddress();
    }

    public void addService(DeviceService service) {
        services.put(service.getServiceName(), service);
        service.setDevice(this);
    }

    /** A service tells that the TV asks for pairing; listeners hear it on the main thread. */
    public void pairingRequired(DeviceService service, DeviceService.PairingType type) {
        Util.runOnMain(() -> {
            for (ConnectableDeviceListener l : listeners) l.onPairingRequired(this, service, type);
        });
    }

    public Collection<DeviceService> getServices() {
        return new ArrayList<>(services.values());
    }

    /** Names of this TV's services joined by ", ", or null when it has none. */
    public String getConnectedServiceNames() {
        if (services.isEmpty()) return null;
        return String.join(", ", services.keySet());
    }

    /** The first service that implements this capability, or null. */
    public <T> T getCapability(Class<T> capability) {
        for (DeviceService s : services.values()) {
            if (capability.isInstance(s)) return capability.cast(s);
        }
        return null;
    }

    public boolean isConnected() {
        if (services.isEmpty()) return false;
        for (DeviceService s : services.values()) {
            if (!s.isConnected()) return false;
        }
        return true;
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    /** Connects every service; listeners hear onDeviceReady once all answered, else onConnectionFailed. */
    public void connect() {
        List<DeviceService> list = new ArrayList<>(services.values());
        if (list.isEmpty()) {
            Util.runOnMain(() -> {
                for (ConnectableDeviceListener l : listeners) l.onConnectionFailed(this, new ServiceCommandError("No service"));
            });
            return;
        }
        AtomicInteger pending = new AtomicInteger(list.size());
        for (DeviceService service : list) {
            service.connect(new ResponseListener<Object>() {
                @Override
                public void onSuccess(Object object) {
                    if (pending.decrementAndGet() == 0) {
                        for (ConnectableDeviceListener l : listeners) l.onDeviceReady(ConnectableDevice.this);
                    }
                }

                @Override
                public void onError(ServiceCommandError error) {
                    if (pending.getAndSet(-1) > 0) {
                        for (ConnectableDeviceListener l : listeners) l.onConnectionFailed(ConnectableDevice.this, error);
                    }
                }
            });
        }
    }

    public void disconnect() {
        for (DeviceService s : services.values()) s.disconnect();
        Util.runOnMain(() -> {
            for (ConnectableDeviceListener l : listeners) l.onDeviceDisconnected(this);
        });
    }

    @Override
    public String toString() {
        return "ConnectableDevice{" + getFriendlyName() + ", " + ipAddress + ", " + getConnectedServiceNames() + "}";
    }
}
