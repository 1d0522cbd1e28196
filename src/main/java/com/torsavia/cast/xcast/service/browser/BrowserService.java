/*
 * Runs a BrowserServer for as long as this service exists. A static running flag, set at the end
 * of onCreate and cleared in onDestroy, makes start and stop skip sending intents when the service
 * is already in the matching state. On creation it also starts BackgroundService when CastManager
 * autoplay is on, and watches Wi-Fi state unless a hotspot is enabled. The service stops itself
 * when a ServiceStopEvent arrives.
 */
package com.torsavia.cast.xcast.service.browser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import browser.BrowserServer;
import browser.WifiStateReceiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torsavia.cast.xcast.service.BackgroundService;

import app.cast.playback.CastManager;

import app.concurrent.WifiUtil;

import event.ServiceStopEvent;

public class BrowserService extends Service {
    private static boolean running;
    private BrowserServer server;
    private WifiStateReceiver wifiReceiver;

    /**
     * A null context is ignored, and any exception from startService is swallowed.
     */
    public static void start(Context context) {
        if (context != null && !running) {
            try {
                context.startService(new Intent(context, BrowserService.class));
            } catch (Exception unused) {}
        }
    }

    private void startServer() {
        BrowserServer browserServer = new BrowserServer();
        this.server = browserServer;
        browserServer.start();
    }

    public static void stop(Context context) {
        // Only sends the stop intent while running; exceptions are swallowed.
        if (context != null && running) {
            try {
                context.stopService(new Intent(context, BrowserService.class));
            } catch (Exception unused) {}
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startServer();
        EventBus.getDefault().register(this);
        // BackgroundService sets autoplay false in its onCreate and true in its onDestroy; this
        // starts it only when the flag reads true.
        if (CastManager.getInstance().isAutoPlay()) {
            BackgroundService.start(this);
        }
        // The hotspot state is checked only here, so wifiReceiver may stay null; onDestroy checks
        // for that.
        if (!WifiUtil.isHotspotEnabled()) {
            this.wifiReceiver = new WifiStateReceiver();
            registerReceiver(this.wifiReceiver, WifiStateReceiver.createIntentFilter());
        }
        running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first, so start calls made during teardown send an intent again.
        running = false;
        if (this.wifiReceiver != null) {
            unregisterReceiver(this.wifiReceiver);
            this.wifiReceiver = null;
        }
        EventBus.getDefault().unregister(this);
        if (this.server != null) {
            this.server.stop();
            this.server.release();
        }
    }

    @Subscribe
    public void onReceiveEvent(ServiceStopEvent event) {
        // Events arriving after teardown are ignored.
        if (!running) {
            return;
        }
        stopSelf();
    }
}
