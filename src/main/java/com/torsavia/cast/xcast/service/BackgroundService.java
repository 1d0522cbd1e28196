/*
 * Hosts local HTTP serving and device discovery for as long as the service lives. onCreate finds a
 * free port from 8895 upward and starts an HttpServer there. It then starts discovery, watches
 * Wi-Fi state and attaches a PlaybackController to CastManager with autoplay turned off. Device
 * adds, removes and updates are reposted on EventBus as DeviceFoundEvent, and adds also log
 * analytics by service type and brand. onDestroy undoes each step, and a start intent carrying
 * "cmd" 1 tells the controller to detach media.
 */
package com.torsavia.cast.xcast.service;

import event.DeviceFoundEvent;
import event.NetworkStateEvent;

import org.greenrobot.eventbus.EventBus;

import app.cast.playback.PlaybackController;
import app.cast.playback.CastManager;

import connect.HttpServer;
import app.cast.connect.ServerConfig;
import connect.RegionChecker;

import analytics.Analytics;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.discovery.DiscoveryManager;
import com.torsavia.cast.core.discovery.DiscoveryManagerListener;
import com.torsavia.cast.core.service.command.ServiceCommandError;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class BackgroundService extends Service implements DiscoveryManagerListener {

    /**
     * Maps each service-type key to whether its DeviceSearch_Type event has been logged yet;
     * values are Boolean, seeded by initTypeFlags and cleared in onDestroy.
     */
    private final HashMap foundTypes = new HashMap<>();
    /**
     * Ids of devices whose DeviceBrandSearch_Type event has been logged, so each device logs its
     * brand at most once per service lifetime.
     */
    private final Set seenDeviceIds = new HashSet<>();
    private HttpServer server;
    private NetworkReceiver networkReceiver;
    private PlaybackController deviceListener;
    /**
     * True only after server.start returned without an IOException; stopServer checks it before
     * stopping.
     */
    private boolean serverStarted;

    /**
     * Seeds every known type as not yet logged; onDeviceAdded compares with Boolean.TRUE.equals,
     * so a missing key would also read as not logged.
     */
    private void initTypeFlags() {
        foundTypes.put("Chromecast", false);
        foundTypes.put("DLNA", false);
        foundTypes.put("webOS TV", false);
        foundTypes.put("Roku", false);
        foundTypes.put("AirPlay", false);
        foundTypes.put("FireTV", false);
    }

    /**
     * Both entry points route the start through RegionChecker.startService; startWithCommand adds
     * an int "cmd" extra that onStartCommand reads.
     */
    public static void start(Context context) {
        new RegionChecker().startService(context, new Intent(context, BackgroundService.class));
    }

    public static void startWithCommand(Context context, int command) {
        new RegionChecker().startService(context, new Intent(context, BackgroundService.class).putExtra("cmd", command));
    }

    /**
     * Probes by binding a ServerSocket and closing it at once; each IOException moves to the next
     * port, so if 8895 and 8896 are taken the server gets 8897.
     */
    private void startServer() {
        int port = 8895;
        // find the first free port starting at 8895
        while (true) {
            try {
                ServerSocket serverSocket = new ServerSocket(port);
                serverSocket.close();
                break;
            } catch (IOException e) {
                port++;
            }
        }
        server = new HttpServer(port, this);
        // The chosen port is published before start is attempted and stays set even if start
        // fails.
        ServerConfig.port = port;
        try {
            server.start(30_000);
            serverStarted = true;
        } catch (IOException e) {
            e.printStackTrace();
            server.stop();
            server = null;
            serverStarted = false;
        }
    }

    /**
     * Initialises the shared DiscoveryManager only when none exists; the second null check skips
     * discovery entirely if init did not produce an instance.
     */
    private void startDiscovery() {
        if (DiscoveryManager.getInstance() == null) {
            DiscoveryManager.init(getApplicationContext());
        }
        if (DiscoveryManager.getInstance() == null) {
            return;
        }
        DiscoveryManager.getInstance().registerDefaultDeviceTypes();
        DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON);
        DiscoveryManager.getInstance().start();
        DiscoveryManager.getInstance().addListener(this);
    }

    /**
     * Stops the shared manager, detaches this listener, then calls its onDestroy, all only when an
     * instance exists.
     */
    private void stopDiscovery() {
        DiscoveryManager manager = DiscoveryManager.getInstance();
        if (manager != null) {
            manager.stop();
            manager.removeListener(this);
            manager.onDestroy();
        }
    }

    private void stopServer() {
        // Requiring both a server and a successful start makes repeated calls, or calls after a
        // failed start, no-ops.
        if (server != null && serverStarted) {
            server.stop();
            server = null;
            serverStarted = false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Type flags are seeded before discovery begins, so the first onDeviceAdded already sees
        // every key as false.
        initTypeFlags();
        startServer();
        startDiscovery();
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, new IntentFilter("android.net.wifi.STATE_CHANGE"));
        deviceListener = new PlaybackController(this);
        // The same PlaybackController is registered for state, event and queue callbacks;
        // onDestroy removes it from all three.
        CastManager.getInstance().addStateListener(deviceListener);
        CastManager.getInstance().addEventListener(deviceListener);
        CastManager.getInstance().addQueueListener(deviceListener);
        CastManager.getInstance().setAutoPlay(false);
        Log.i("jfowjeofe", "onCreate: background service");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses onCreate: autoplay is restored, and attachMedia runs on the controller before
        // its listeners are removed.
        CastManager.getInstance().setAutoPlay(true);
        stopServer();
        stopDiscovery();
        deviceListener.attachMedia();
        CastManager.getInstance().removeStateListener(deviceListener);
        CastManager.getInstance().removeEventListener(deviceListener);
        CastManager.getInstance().removeQueueListener(deviceListener);
        unregisterReceiver(networkReceiver);
        foundTypes.clear();
        seenDeviceIds.clear();
    }

    @Override
    public void onDeviceAdded(DiscoveryManager discoveryManager, final ConnectableDevice connectableDevice) {
        // Posted on every add, even when the service names are null and nothing is logged.
        EventBus.getDefault().post(new DeviceFoundEvent());
        String typeName = connectableDevice.getConnectedServiceNames();
        if (typeName == null) {
            return;
        }
        // At most one type is logged per call, checked in this order among types not yet logged;
        // for names "Chromecast, DLNA" the first such device logs Chromecast and the next logs
        // DLNA.
        if (typeName.contains("Chromecast") && !Boolean.TRUE.equals(foundTypes.get("Chromecast"))) {
            Analytics.logEvent("DeviceSearch_Type", "Chromecast");
            foundTypes.put("Chromecast", true);
        } else if (typeName.contains("DLNA") && !Boolean.TRUE.equals(foundTypes.get("DLNA"))) {
            Analytics.logEvent("DeviceSearch_Type", "DLNA");
            foundTypes.put("DLNA", true);
        } else if (typeName.contains("webOS TV") && !Boolean.TRUE.equals(foundTypes.get("webOS TV"))) {
            // Analytics labels differ from the map keys for webOS and AirPlay; keep the keys as
            // they are, since initTypeFlags uses the same spellings.
            Analytics.logEvent("DeviceSearch_Type", "WebOS");
            foundTypes.put("webOS TV", true);
        } else if (typeName.contains("Roku") && !Boolean.TRUE.equals(foundTypes.get("Roku"))) {
            Analytics.logEvent("DeviceSearch_Type", "Roku");
            foundTypes.put("Roku", true);
        } else if (typeName.contains("AirPlay") && !Boolean.TRUE.equals(foundTypes.get("AirPlay"))) {
            Analytics.logEvent("DeviceSearch_Type", "Airplay");
            foundTypes.put("AirPlay", true);
        } else if (typeName.contains("FireTV") && !Boolean.TRUE.equals(foundTypes.get("FireTV"))) {
            Analytics.logEvent("DeviceSearch_Type", "FireTV");
            foundTypes.put("FireTV", true);
        }
        // Type logging above is not gated by device id; only the brand event below is.
        if (seenDeviceIds.contains(connectableDevice.getId())) {
            return;
        }
        seenDeviceIds.add(connectableDevice.getId());
        // Brands known from service names win over the friendly name; otherwise the name is
        // lowercased with Locale.ENGLISH and checked in this order, so a name containing both
        // "samsung" and "lg" logs Samsung. A null name logs nothing.
        if (typeName.contains("Chromecast")) {
            Analytics.logEvent("DeviceBrandSearch_Type", "Chromecast");
        } else if (typeName.contains("Roku")) {
            Analytics.logEvent("DeviceBrandSearch_Type", "Roku");
        } else if (typeName.contains("FireTV")) {
            Analytics.logEvent("DeviceBrandSearch_Type", "Firetv");
        } else {
            String name = connectableDevice.getFriendlyName();
            if (name != null) {
                // The non-Latin spellings are compared against the raw name, without lowercasing.
                if (name.toLowerCase(Locale.ENGLISH).contains("samsung") || name.contains("三星")) {
                    Analytics.logEvent("DeviceBrandSearch_Type", "Samsung");
                } else if (name.toLowerCase(Locale.ENGLISH).contains("lg")) {
                    Analytics.logEvent("DeviceBrandSearch_Type", "LG");
                } else if (name.toLowerCase(Locale.ENGLISH).contains("hisense") || name.contains("海信")) {
                    Analytics.logEvent("DeviceBrandSearch_Type", "Hisense");
                } else if (name.toLowerCase(Locale.ENGLISH).contains("sony") || name.contains("索尼")) {
                    Analytics.logEvent("DeviceBrandSearch_Type", "Sony");
                } else if (name.toLowerCase(Locale.ENGLISH).contains("philip") || name.contains("飞利浦")) {
                    Analytics.logEvent("DeviceBrandSearch_Type", "Philip");
                } else if (name.toLowerCase(Locale.ENGLISH).contains("xbox")) {
                    Analytics.logEvent("DeviceBrandSearch_Type", "Xbox");
                } else if (name.toLowerCase(Locale.ENGLISH).contains("vizio")) {
                    Analytics.logEvent("DeviceBrandSearch_Type", "Vizio");
                } else {
                    Analytics.logEvent("DeviceBrandSearch_Type", "Other");
                }
            }
        }
    }

    @Override
    public void onDeviceRemoved(DiscoveryManager discoveryManager, ConnectableDevice connectableDevice) {
        // Removals and updates post the same payload-free event as additions.
        EventBus.getDefault().post(new DeviceFoundEvent());
    }

    @Override
    public void onDeviceUpdated(DiscoveryManager discoveryManager, ConnectableDevice connectableDevice) {
        EventBus.getDefault().post(new DeviceFoundEvent());
    }

    @Override
    public void onDiscoveryFailed(DiscoveryManager discoveryManager, ServiceCommandError error) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra reads as -1, and only 1 acts; a null intent, which the platform
            // passes when it restarts a sticky service, skips the check.
            int cmd = intent.getIntExtra("cmd", -1);
            if (cmd == 1) {
                deviceListener.detachMedia();
            }
        }
        // Returns the Service default result.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static, so it holds no reference to the service; it reacts to Wi-Fi STATE_CHANGE broadcasts
     * and ignores any that lack the "networkInfo" extra.
     */
    static class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = intent.getParcelableExtra("networkInfo");
            if (info == null)
                return;

            Log.i("fklsfls", "onDeviceFoundEvent: " + info);

            // A device-list event goes out before the connectivity state.
            DeviceFoundEvent event = new DeviceFoundEvent();
            EventBus.getDefault().post(event);
            // 网络状态事件
            EventBus.getDefault().post(new NetworkStateEvent(info.isConnected()));
        }
    }
}
