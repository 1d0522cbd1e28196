/*
 * Screen for connecting through a web browser. It shows ConnectFragment while BrowserService runs,
 * then swaps in ConnectedFragment once a ConnectedEvent reports a connection. The static
 * connectCallback device, set through setCallback before launch, becomes the CastManager device
 * and rides on the SUCCESS or CANCELLED ConnectionEvent. A Wi-Fi receiver restarts the service
 * when Wi-Fi connects; when RegionChecker disallows it, the retry waits until the next resume.
 * Back presses go to registered listeners before the default handling.
 */
package com.torsavia.cast.xcast.service.browser;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import app.cast.playback.CastManager;

import connect.RegionChecker;

import event.ConnectedEvent;
import browser.ConnectFragment;
import browser.ConnectedFragment;

import backpress.OnBackPressListener;

import app.cast.devicelist.AvailableDevice;

import event.PlaylistRefreshEvent;
import event.ConnectionEvent;

import analytics.Analytics;

import tracking.Tracker;

import theme.ThemeUtils;

import app.concurrent.ScreenUtils;
import app.concurrent.WifiUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torsavia.cast.xcast.CastBaseActivity;
import com.torsavia.cast.xcast.ThemeAttrIds;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.ViewIds2;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.StringIds;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class BrowserConnectActivity extends CastBaseActivity {
    /**
     * Static, so it is shared by every instance; cleared in onRelease.
     */
    private static AvailableDevice connectCallback;
    /**
     * Kept in registration order; the first listener that returns true consumes the press and
     * later ones are not asked.
     */
    private final List<OnBackPressListener> backPressListeners = new ArrayList<>();
    /**
     * Set on a successful ConnectedEvent; when true, onRelease leaves BrowserService running.
     */
    private boolean connected;
    private boolean pendingRetry;
    private BroadcastReceiver wifiReceiver;

    /**
     * Static helpers the anonymous Wi-Fi receiver uses to reach this activity.
     */
    static void setPendingRetry(BrowserConnectActivity activity, boolean value) {
        activity.pendingRetry = value;
    }

    static void updateConnection(BrowserConnectActivity activity, boolean fromUser) {
        activity.startBrowserService(fromUser);
    }

    private boolean dispatchBackPress() {
        if (backPressListeners.isEmpty()) {
            return false;
        }
        for (OnBackPressListener listener : backPressListeners) {
            if (listener.handleBackPress()) {
                return true;
            }
        }
        return false;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BrowserConnectActivity.class));
    }

    private void postCancelEvent() {
        ConnectionEvent event = new ConnectionEvent();
        event.status = ConnectionEvent.Status.CANCELLED;
        event.device = connectCallback;
        EventBus.getDefault().post(event);
    }

    private void popAllFragments() {
        FragmentManager fm = getSupportFragmentManager();
        // The count is read once before popping, because popBackStack is asynchronous and the live
        // count would not drop inside the loop.
        int count = fm.getBackStackEntryCount();
        for (int i = 0; i < count; i++)
            fm.popBackStack();
    }

    public static void setCallback(AvailableDevice callback) {
        connectCallback = callback;
    }

    /**
     * The service starts only when RegionChecker allows it; fromUser just decides whether a
     * refusal is logged with the device model.
     */
    private void startBrowserService(boolean fromUser) {
        if (RegionChecker.isAllowed(this)) {
            BrowserService.start(this);
        } else if (fromUser) {
            Analytics.logEvent("browser_service_error", "" + Build.MODEL);
        }
    }

    @Override
    public void addOnBackPressListener(OnBackPressListener listener) {
        backPressListeners.add(listener);
    }

    @Override
    public void onBackPressed() {
        if (dispatchBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Subscribe
    public void onCloseEvent(PlaylistRefreshEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnected(ConnectedEvent event) {
        // Events reporting false, or arriving while the activity is finishing or destroyed, are
        // ignored; the main thread mode is needed for the fragment transaction below.
        if (event.connected && !isFinishing() && !isDestroyed()) {
            connected = true;
            // With no callback, no device is set and no SUCCESS event is posted, but the screen
            // still switches to the connected view.
            if (connectCallback != null) {
                CastManager.getInstance().setDevice(connectCallback.getDevice());
                ConnectionEvent result = new ConnectionEvent();
                result.device = connectCallback;
                result.status = ConnectionEvent.Status.SUCCESS;
                EventBus.getDefault().post(result);
                Analytics.logEvent("Device_Success", "WebBrowserCast");
                Tracker.track("DeviceSuccess_WebBrowserCast");
                Tracker.track("DeviceSuccess_Total");
            }
            popAllFragments();
            // Added without a tag, so after this onPortChanged no longer finds a "connect"
            // fragment and drops port updates.
            getSupportFragmentManager().beginTransaction().replace(ViewIds2.fragmentContainer, new ConnectedFragment()).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.activityBrowserConnect);
        ScreenUtils.setStatusBarColor(ThemeUtils.getStatusBarColor(), getWindow());
        ScreenUtils.setFullscreenWindow(getWindow());

        Toolbar toolbar = findViewById(ViewIds2.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            Drawable icon = ResourcesCompat.getDrawable(this.getResources(), DrawableIds.backArrow, this.getTheme());
            icon.setTint(ThemeUtils.getAttrColor(this, ThemeAttrIds.toolbarIconColor));
            actionBar.setHomeAsUpIndicator(icon);
            actionBar.setTitle(StringIds.browserConnectTitle);
        }
        // The "connect" tag is what onPortChanged looks up.
        getSupportFragmentManager().beginTransaction().replace(ViewIds2.fragmentContainer, new ConnectFragment(), "connect").commit();
        // Registration comes before the service is started below.
        EventBus.getDefault().register(this);
        // Starts immediately only on Wi-Fi or hotspot; otherwise the receiver starts it when Wi-Fi
        // connects.
        if (WifiUtil.isWifiConnected(this) || WifiUtil.isHotspotEnabled())
            startBrowserService(true);

        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                        NetworkInfo info = intent.getParcelableExtra("networkInfo");
                        // If the check fails, pendingRetry defers the start to onPostResume; if it
                        // passes, fromUser false only suppresses the refusal log.
                        if (info != null && info.isConnected()) {
                            if (!RegionChecker.isAllowed(context)) {
                                setPendingRetry(BrowserConnectActivity.this, true);
                                return;
                            }
                            updateConnection(BrowserConnectActivity.this, false);
                        }
                    }
                }
            }
        };
        registerReceiver(this.wifiReceiver, new IntentFilter("android.net.wifi.STATE_CHANGE"));
        Analytics.logEvent("WebBrowserCast", "Connect");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home/up goes through the same back handling, then still falls through to super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPortChanged(Integer port) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("connect");
        if (fragment instanceof ConnectFragment) {
            ((ConnectFragment) fragment).updatePort(port);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The flag is cleared before the retry, so one refusal gives one retry on resume.
        if (pendingRetry) {
            pendingRetry = false;
            startBrowserService(true);
        }
    }

    @Override
    protected void onRelease() {
        // Clears the shared callback, and stops the service only if no connection was made.
        connectCallback = null;
        EventBus.getDefault().unregister(this);
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
        if (!connected) {
            BrowserService.stop(this);
        }
    }

    public void cancelAndFinish() {
        // The service is stopped regardless of connection state, and the cancel event is posted
        // before finish while connectCallback is still set.
        BrowserService.stop(this);
        postCancelEvent();
        finish();
    }

    @Override
    public void removeOnBackPressListener(OnBackPressListener listener) {
        backPressListeners.remove(listener);
    }
}
