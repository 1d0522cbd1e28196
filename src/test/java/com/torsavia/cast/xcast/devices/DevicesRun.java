/*
 * Drives the cast app under Robolectric as a user would for the device tests, and records every
 * ConnectionEvent posted on the default EventBus. start() must run first: it turns Wi-Fi on,
 * registers for events, launches MainActivity and creates the BackgroundService that the activity
 * asked for. finish() must run last to undo all of that and to reset shared static state before
 * the next test. Between them, openPicker, waitForRow and tap work through the
 * DeviceWindowFragment, its child "device_list" RecyclerView and the DeviceAdapter rows. Each wait
 * spins the main looper with idle() and sleeps in real time between passes.
 */
package com.torsavia.cast.xcast.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.cast.devicelist.AvailableDevice;
import app.cast.devicelist.DeviceWindowFragment;
import app.cast.list.DeviceAdapter;
import app.cast.playback.CastManager;

import com.torsavia.cast.core.discovery.DiscoveryManager;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.R;
import com.torsavia.cast.xcast.ViewIds2;
import com.torsavia.cast.xcast.service.BackgroundService;

import event.ConnectionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The app as a user drives it for the device tests: main screen, its service, the picker, the events heard. */
public class DevicesRun {
    /**
     * Filled by onConnection; a copy-on-write list lets waitForEvent read it while another thread
     * may be adding to it.
     */
    public final List<ConnectionEvent> events = new CopyOnWriteArrayList<>();
    public MainActivity main;
    /**
     * Kept so that finish can pause, stop and destroy the same activity.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> screen;
    /**
     * Null until start runs; only create() is called on it, so onStartCommand never runs here.
     */
    public ServiceController<BackgroundService> service;

    /** Wi-Fi up, main screen started, and the service it asked for created, as Android would. */
    public DevicesRun start() {
        Application app = RuntimeEnvironment.getApplication();
        wifiOn();
        // Registered before the activity is set up, so events posted while it starts are caught
        // too.
        EventBus.getDefault().register(this);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // Runs work the activity posted to the main looper before the test looks for the service
        // it started.
        idle();
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        // Built from the intent the activity actually sent, so the service sees the same component
        // and extras.
        service = Robolectric.buildService(BackgroundService.class, started).create();
        return this;
    }

    /** The phone is on Wi-Fi, as casting needs. */
    public static void wifiOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * With no threadMode given, EventBus calls this on whichever thread posted the event.
     */
    @Subscribe
    public void onConnection(ConnectionEvent event) {
        events.add(event);
    }

    /** Taps the toolbar's cast button and returns the picker it opens. */
    public DeviceWindowFragment openPicker() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(ViewIds2.actionViewItem).getActionView().performClick();
        // The click queues the fragment transaction, and idle commits it, so picker() can find the
        // new fragment.
        idle();
        return picker();
    }

    /**
     * Returns the first DeviceWindowFragment attached to the activity, or null while the picker is
     * closed.
     */
    public DeviceWindowFragment picker() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceWindowFragment) return (DeviceWindowFragment) f;
        }
        return null;
    }

    public RecyclerView list() {
        // The rows live in the child fragment tagged "device_list", whose root view is the
        // RecyclerView.
        return (RecyclerView) picker().getChildFragmentManager().findFragmentByTag("device_list").getView();
    }

    public List<?> rows() {
        List<?> items = ((DeviceAdapter) list().getAdapter()).getItems();
        // An adapter with no items yet gives an empty list, so callers can loop before any device
        // is found.
        return items == null ? java.util.Collections.emptyList() : items;
    }

    /** Waits until the picker lists a device with this name, and returns its row. */
    public AvailableDevice waitForRow(String name) {
        // A one-element array, because the lambda cannot assign a local variable.
        AvailableDevice[] found = new AvailableDevice[1];
        waitFor(() -> {
            for (Object o : rows()) {
                // The null check keeps the first match, so if two rows share the same name, the
                // earlier row is returned.
                if (found[0] == null && name.equals(((AvailableDevice) o).getDevice().getFriendlyName())) found[0] = (AvailableDevice) o;
            }
            return found[0] != null;
        });
        // Never null here, because waitFor fails the test when no row appears within 10 s.
        return found[0];
    }

    /** Taps the picker's row of this device. */
    public void tap(AvailableDevice row) {
        RecyclerView list = list();
        // Robolectric does no layout of its own, so the list has no child views to click until it
        // is measured and laid out at 1000 × 1000 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        // The child index equals the adapter position only because a fresh layout starts at
        // position 0.
        list.getChildAt(rows().indexOf(row)).performClick();
        idle();
    }

    public ConnectionEvent waitForEvent() {
        waitFor(() -> !events.isEmpty());
        // Always the first event heard; events is never cleared, so later calls return the same
        // one.
        return events.get(0);
    }

    /** Leaves no connection, listener, service or discovery behind for the next test. */
    public void finish() throws Exception {
        // Unregistered first, so events from the disconnect below are not added to events.
        EventBus.getDefault().unregister(this);
        CastManager.getInstance().disconnect();
        if (screen != null) screen.pause().stop().destroy();
        if (service != null) service.destroy();
        // Sets the private static DiscoveryManager.instance back to null by reflection, so the
        // singleton does not carry over into the next test.
        Field instance = DiscoveryManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Clears the five xcast.* discovery and port properties that a test may have set.
        for (String p : new String[]{"xcast.discovery.host", "xcast.discovery.ports", "xcast.discovery.interval.ms", "xcast.roku.port", "xcast.webos.port"}) {
            System.clearProperty(p);
        }
        // Runs the callbacks that the teardown steps posted to the main looper.
        idle();
    }

    public static void idle() {
        // Runs the tasks queued on the main looper that are due now; delayed tasks wait until the
        // clock is advanced.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for at most 10 s of real time. */
    public static void waitFor(BooleanSupplier condition) {
        // Polls about every 20 ms, so at most about 500 passes before the deadline.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test instead of looping on.
                throw new AssertionError(e);
            }
        }
        // fail throws AssertionError, which ends the test.
        fail("condition not met in 10 s");
    }
}
