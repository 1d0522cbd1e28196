// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): one protocol spoken to a TV.
package com.torsavia.cast.core.service;

import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.service.capability.listeners.ResponseListener;
import com.torsavia.cast.core.service.command.ServiceCommandError;
import com.torsavia.cast.core.service.config.ServiceConfig;
import com.torsavia.cast.core.service.config.ServiceDescription;
import com.torsavia.cast.core.service.sessions.LaunchSession;
import com.torsavia.cast.core.core.Util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DeviceService {
    public enum PairingType { NONE, FIRST_SCREEN, PIN_CODE, MIXED }

    protected ServiceDescription serviceDescription;
    protected ServiceConfig serviceConfig;
    protected volatile boolean connected;
    /** The TV this service belongs to (set by ConnectableDevice.addService). */
    protected ConnectableDevice device;
    private ScheduledExecutorService poller;

    protected DeviceService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        this.serviceDescription = serviceDescription;
        this.serviceConfig = serviceConfig;
    }

    /** Name matched by the app ("Roku", "DLNA", "Chromecast", ...). */
    public abstract String getServiceName();

    /** Checks the TV answers; the listener is called on the main thread. */
    public abstract void connect(ResponseListener<Object> listener);

    public void disconnect() {
        connected = false;
        synchronized (this) {
            if (poller != null) {
                poller.shutdownNow();
                poller = null;
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** Sends the key the TV shows; services without pairing ignore it. */
    public void sendPairingKey(String pairingKey) {
    }

    public void setDevice(ConnectableDevice device) {
        this.device = device;
    }

    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(ServiceDescription serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public ServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    public void closeLaunchSession(LaunchSession session, ResponseListener<Object> listener) {
        Util.postSuccess(listener, null);
    }

    /** Base URL of the TV, "http://ip:port". */
    protected String baseUrl(int defaultPort) {
        int port = serviceDescription.getPort() > 0 ? serviceDescription.getPort() : defaultPort;
        return "http://" + serviceDescription.getIpAddress() + ":" + port;
    }

    /** Starts polling the TV for subscriptions (period: system property "xcast.poll.ms", default 1000). */
    protected synchronized void ensurePolling() {
        if (poller != null) return;
        long period = Long.getLong("xcast.poll.ms", 1000L);
        poller = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "tv-poll-" + getServiceName());
            t.setDaemon(true);
            return t;
        });
        poller.scheduleWithFixedDelay(() -> {
            try {
                poll();
            } catch (RuntimeException ignored) {
            }
        }, 0, period, TimeUnit.MILLISECONDS);
    }

    /** One polling round; subclasses ask the TV and tell subscribers about changes. */
    protected void poll() {
    }

    protected static ServiceCommandError notSupported() {
        return new ServiceCommandError(503, "Not supported!");
    }
}
