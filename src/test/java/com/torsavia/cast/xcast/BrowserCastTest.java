/*
 * Drives casting to a TV's web browser under Robolectric: the test opens the toolbar's device
 * picker, picks the web-browser row, and then builds BrowserService itself from the intent the app
 * asked to start, because Robolectric only records startService calls. An HTTP client on the
 * loopback address then plays the TV's side: it loads the page, polls it, fetches the cast media
 * and posts replies. Connection outcomes come in from EventBus and are kept in a shared list.
 * Wi-Fi and process importance are set through shadows to cover the stop case and the
 * deferred-start case. Each test relies on setUp's app start and Wi-Fi, and on tearDown's
 * unregister and service destroy.
 */
package com.torsavia.cast.xcast;

import static com.torsavia.cast.xcast.CastTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import browser.ConnectedFragment;

import com.torsavia.cast.xcast.service.browser.BrowserConnectActivity;
import com.torsavia.cast.xcast.service.browser.BrowserService;

import event.ConnectionEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.cast.devicelist.DeviceWindowFragment;
import app.cast.playback.CastManager;

/** Casting to the TV's web browser; an HTTP client on 127.0.0.1 stands in for the TV's browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserCastTest {
    /**
     * Filled by onConnection in post order. A copy-on-write list lets the test read events while
     * they are added on whatever thread the app posts from. The tests read only the last element,
     * so earlier events don't matter.
     */
    private final List<ConnectionEvent> events = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> main;
    private ActivityController<BrowserConnectActivity> connect;
    private ServiceController<BrowserService> browser;

    @Subscribe
    public void onConnection(ConnectionEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws IOException {
        // Starts the app with the video-read permission. Wi-Fi is marked connected before any
        // picker step, so the service start is not held back waiting for it.
        main = startApp("android.permission.READ_MEDIA_VIDEO");
        setWifi(true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregister first so no event from the shutdown lands in the list. The service is
        // destroyed only if a test built it and has not already destroyed it and set the field
        // back to null.
        EventBus.getDefault().unregister(this);
        if (browser != null) browser.destroy();
        stop();
    }

    /** Picker's "web browser" row: the connect screen opens and starts the browser-cast service. */
    private BrowserConnectActivity openConnectScreen() {
        toolbarPicker();
        pickWebBrowser();
        // The app's startService is only recorded, so the test builds the service from the
        // recorded intent. Only create() is driven here, not a start command.
        browser = Robolectric.buildService(BrowserService.class, startedService()).create();
        idle();
        return connect.get();
    }

    private void toolbarPicker() {
        Toolbar toolbar = main.get().findViewById(R.id.toolbar);
        // Opens the device picker through the action view of the toolbar's menu item.
        toolbar.getMenu().findItem(ViewIds2.actionViewItem).getActionView().performClick();
        idle();
    }

    private void pickWebBrowser() {
        // Clicks the browser row in every attached DeviceWindowFragment. The next started activity
        // must then be BrowserConnectActivity, and its controller is kept in connect for address()
        // and the tests.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceWindowFragment) f.getView().findViewById(R.id.browser_device).performClick();
        }
        idle();
        connect = next(main.get(), BrowserConnectActivity.class);
    }

    /** The browser-cast service the app asked to start, or null. */
    private static Intent startedService() {
        // Takes started-service intents off Robolectric's queue one at a time and discards any
        // that are for other services; null means the queue ran out. Because it consumes the
        // queue, a later call only sees intents started after the earlier call.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !BrowserService.class.getName().equals(started.getComponent().getClassName())) {
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        return started;
    }

    private static void setWifi(boolean connected) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi(connected));
    }

    private static NetworkInfo wifi(boolean connected) {
        // Builds a Wi-Fi NetworkInfo with subtype 0 and available set to true. When connected is
        // true both the detailed and the coarse state are CONNECTED; otherwise both are
        // DISCONNECTED.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private String address() {
        return ((TextView) connect.get().findViewById(R.id.browsercast_address)).getText().toString();
    }

    static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            // ISO-8859-1 maps each byte to exactly one char, so a binary body survives the String
            // round trip, and getBytes with the same charset gives back the exact bytes.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** Opens the page as the TV's browser does and makes its first poll. */
    private String tvOpensThePage() throws IOException {
        String base = address().replaceFirst("//[^:/]+", "//127.0.0.1");
        // The root page must contain the poll path. The first poll, with after=0, is what the test
        // expects to switch the screen to ConnectedFragment.
        assertTrue(get(base + "/").contains("/poll?after="));
        get(base + "/poll?after=0");
        waitFor(() -> connect.get().getSupportFragmentManager().findFragmentById(ViewIds2.fragmentContainer) instanceof ConnectedFragment);
        return base;
    }

    @Test
    public void tvBrowserConnectsAndTheAppShowsConnected() throws Exception {
        openConnectScreen();
        // The address doubles as the failure message, so a wrong format shows the actual text.
        assertTrue(address(), address().matches("http://[0-9.]+:\\d+"));
        tvOpensThePage();
        assertTrue(CastManager.getInstance().isBrowserCast());
        assertEquals(ConnectionEvent.Status.SUCCESS, events.get(events.size() - 1).status);
        Fragment shown = connect.get().getSupportFragmentManager().findFragmentById(ViewIds2.fragmentContainer);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.browsercast_connected),
                ((TextView) shown.getView().findViewById(R.id.browsercast_status)).getText().toString());
    }

    @Test
    public void castVideoReachesTheTvBrowser() throws Exception {
        File video = file("clip.mp4", 3000);
        addVideo(video);
        openConnectScreen();
        String base = tvOpensThePage();
        // Leaving and destroying the connect screen must not end the cast: the service must not
        // have stopped itself.
        connect.get().onBackPressed();
        connect.pause().stop().destroy();
        assertFalse(Shadows.shadowOf(browser.get()).isStoppedBySelf());

        openAndTapFirst(main.get(), ViewIds2.videoEntry, ControlActivity.class);
        String[] poll = new String[1];
        // Polls again from after=0 until a body contains "type":9. An IOException becomes an
        // assertion failure because the lambda cannot throw checked exceptions, and poll[0] keeps
        // the last body for the regex below.
        waitFor(() -> {
            try {
                poll[0] = get(base + "/poll?after=0");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return poll[0].contains("\"type\":9,");
        });
        // Captures the url value that comes directly before kind "video" and a title starting with
        // clip.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"url\":\"([^\"]+)\",\"kind\":\"video\",\"title\":\"clip").matcher(poll[0]);
        assertTrue(poll[0], m.find());
        byte[] want = new byte[3000];
        // The expected content is byte i % 251 at offset i; for example, offset 300 holds 49. All
        // 3000 served bytes must match.
        for (int i = 0; i < want.length; i++) want[i] = (byte) (i % 251);
        // A URL that starts with a slash is relative to the page's server and is joined to base;
        // any other URL is fetched as given.
        String url = m.group(1).startsWith("/") ? base + m.group(1) : m.group(1);
        assertArrayEquals(want, get(url).getBytes(StandardCharsets.ISO_8859_1));

        // The page tells the app it plays.
        assertFalse(CastManager.getInstance().isPlaying());
        // Posts a form-encoded reply as the page would. The app must answer 200 and then report
        // playing, which it did not do before.
        HttpURLConnection reply = (HttpURLConnection) new URL(base + "/reply").openConnection();
        reply.setDoOutput(true);
        reply.getOutputStream().write("type=1&status=200&value=3".getBytes(StandardCharsets.US_ASCII));
        assertEquals(200, reply.getResponseCode());
        waitFor(() -> CastManager.getInstance().isPlaying());
    }

    @Test
    public void wifiTurnedOffStopsTheService() throws Exception {
        openConnectScreen();
        String base = tvOpensThePage();
        // WIFI_STATE_CHANGED carrying the disabled state is the broadcast that must make the
        // service stop itself.
        Intent off = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
        RuntimeEnvironment.getApplication().sendBroadcast(off);
        idle();
        assertTrue(Shadows.shadowOf(browser.get()).isStoppedBySelf());
        // Destroyed here and set to null so tearDown does not destroy it twice. Afterwards the
        // page's port must refuse connections, which shows the HTTP server has closed.
        browser.destroy();
        browser = null;
        try {
            get(base + "/");
            throw new AssertionError("still serving");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void backBeforeTheTvConnectsCancels() throws Exception {
        openConnectScreen();
        // Back before any TV has polled must finish the screen, post CANCELLED, stop
        // BrowserService and leave browser casting off.
        connect.get().onBackPressed();
        assertTrue(connect.get().isFinishing());
        assertEquals(ConnectionEvent.Status.CANCELLED, events.get(events.size() - 1).status);
        Intent stopped = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(BrowserService.class.getName(), stopped.getComponent().getClassName());
        assertFalse(CastManager.getInstance().isBrowserCast());
    }

    /** Without Wi-Fi the service waits for it; in the background the start waits for the screen's resume. */
    @Test
    public void serviceStartsOnceWifiConnectsAndTheAppIsInFront() throws Exception {
        // Reports this process as cached, so the app sees itself as being in the background.
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo("app", android.os.Process.myPid(), null);
        self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(List.of(self));
        toolbarPicker();
        setWifi(false);
        pickWebBrowser();
        // With Wi-Fi down, picking the browser must not start the service.
        assertNull(startedService());
        // A network-state broadcast carrying a connected NetworkInfo. The start is still held back
        // because the process is not in front.
        Intent up = new Intent("android.net.wifi.STATE_CHANGE").putExtra("networkInfo", wifi(true));
        RuntimeEnvironment.getApplication().sendBroadcast(up);
        idle();
        assertNull(startedService());
        self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Raising importance alone is not enough: the held start runs from the connect screen's
        // resume, so the screen is paused and resumed.
        connect.pause().resume().postResume();
        assertNotNull(startedService());
    }
}
