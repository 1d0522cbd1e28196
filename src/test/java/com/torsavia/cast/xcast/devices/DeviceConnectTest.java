/*
 * Drives the device picker through connect, pairing and disconnect against local StandInTv,
 * StandInWebOsTv and StandInSamsungTv servers. Each test checks the ConnectionEvent an attempt
 * yields, the row's ConnectState and whether CastManager reports a connection. Tests follow one
 * order: start a server and point discovery at it, call run.start().openPicker(), wait for the row
 * by its friendly name, tap it, then answer any pairing step from the server side. Every server
 * helper registers a closer in tvs, and tearDown runs those closers before run.finish().
 */
package com.torsavia.cast.xcast.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.cast.devicelist.AvailableDevice;
import app.cast.devicelist.ConnectState;
import app.cast.playback.CastManager;
import app.concurrent.PrefStore;
import app.services.ConfigStore;

import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.tv.StandInSamsungTv;
import com.torsavia.cast.core.tv.StandInTv;
import com.torsavia.cast.core.tv.StandInWebOsTv;
import com.torsavia.cast.xcast.R;

import event.ConnectionEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceConnectTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own DevicesRun and
     * its own tvs list.
     */
    private final DevicesRun run = new DevicesRun();
    /**
     * Closers run in list order, and samsung() inserts its channel at index 0, so that channel is
     * closed before the DLNA server it was started after.
     */
    private final List<AutoCloseable> tvs = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        for (AutoCloseable tv : tvs) tv.close();
        // Lets the clients hear their TV go before the next test listens.
        Thread.sleep(300);
        run.finish();
    }

    private StandInTv roku() throws Exception {
        StandInTv tv = StandInTv.start(StandInTv.Kind.ROKU, 0);
        // The helper registers the closer before pointing discovery, so the server is stopped in
        // tearDown even if pointDiscoveryHere throws.
        tvs.add(tv::stop);
        tv.pointDiscoveryHere();
        return tv;
    }

    private StandInWebOsTv webOs(StandInWebOsTv.Pairing pairing) throws Exception {
        StandInWebOsTv tv = StandInWebOsTv.start(pairing);
        tvs.add(tv::stop);
        tv.pointDiscoveryHere();
        return tv;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void connectReportsSuccessAndTheReopenedPickerShowsItConnectedUntilDisconnect() throws Exception {
        roku();
        run.start().openPicker();
        // A one-element array lets the listener lambda store the device it is told about, for the
        // assertSame check after the event.
        ConnectableDevice[] told = new ConnectableDevice[1];
        run.main.addCastListener(device -> told[0] = device);
        AvailableDevice row = run.waitForRow("Stand-in Roku");
        run.tap(row);
        ConnectionEvent event = run.waitForEvent();
        assertEquals(ConnectionEvent.Status.SUCCESS, event.status);
        // The event carries the very row object that was tapped, and the listener gets that row's
        // ConnectableDevice.
        assertSame(row, event.device);
        assertSame(row.getDevice(), told[0]);
        assertTrue(CastManager.getInstance().isConnected());
        // Idling the main looper lets the picker finish closing after a successful connect, so
        // picker() is null afterwards.
        DevicesRun.idle();
        assertNull(run.picker());

        run.openPicker();
        assertEquals(ConnectState.CONNECTED, run.waitForRow("Stand-in Roku").getStatus());
        View disconnect = run.picker().getView().findViewById(R.id.disconnect);
        assertEquals(View.VISIBLE, disconnect.getVisibility());
        // Clearing events means the next event read comes from the disconnect click and not the
        // earlier SUCCESS.
        run.events.clear();
        disconnect.performClick();
        assertEquals(ConnectionEvent.Status.CANCELLED, run.waitForEvent().status);
        assertFalse(CastManager.getInstance().isConnected());
    }

    @Test
    public void aTvThatNeverAnswersFailsAfterTenSeconds() throws Exception {
        StandInTv tv = roku();
        run.start().openPicker();
        AvailableDevice row = run.waitForRow("Stand-in Roku");
        // The port is read before stop() so the ServerSocket below can bind the same port on
        // loopback.
        int port = tv.getPort();
        tv.stop();
        // Something takes the TV's port and accepts connections without ever answering.
        ServerSocket silent = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        // ServerSocket is AutoCloseable, so tearDown closes it with the servers.
        tvs.add(silent);
        // Sets the discovery interval to ten minutes, far longer than the ten seconds of
        // main-looper time idled below.
        System.setProperty("xcast.discovery.interval.ms", "600000");
        run.tap(row);
        // idleFor advances the main looper's clock: no event after 9 seconds, a FAILURE after 10,
        // which places the timeout between 9 and 10 seconds.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(run.events.isEmpty());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ConnectionEvent.Status.FAILURE, run.events.get(0).status);
        assertEquals(ConnectState.IDLE, row.getStatus());
        assertFalse(CastManager.getInstance().isConnected());
    }

    @Test
    public void pinPairingSendsTheKeyTheTvShows() throws Exception {
        StandInWebOsTv tv = webOs(StandInWebOsTv.Pairing.PIN);
        run.start().openPicker();
        run.tap(run.waitForRow("Stand-in webOS TV"));
        // Waits for two things: the TV has a PIN to show, and the latest dialog holds the PIN
        // field.
        DevicesRun.waitFor(() -> tv.getShownPin() != null && ShadowDialog.getLatestDialog().findViewById(R.id.devices_pin) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View pair = dialog.findViewById(R.id.devices_pin_confirm);
        // The confirm button starts disabled and is only clicked after the shown PIN is typed.
        assertFalse(pair.isEnabled());
        ((EditText) dialog.findViewById(R.id.devices_pin)).setText(tv.getShownPin());
        pair.performClick();
        assertEquals(ConnectionEvent.Status.SUCCESS, run.waitForEvent().status);
        // Exactly one registration, so the correct PIN led to a single registration on the TV.
        assertEquals(1, tv.getRegisteredCount());
        assertTrue(CastManager.getInstance().isWebOs());
    }

    @Test
    public void acceptOnTheTvConnects() throws Exception {
        StandInWebOsTv tv = webOs(StandInWebOsTv.Pairing.PROMPT);
        run.start().openPicker();
        run.tap(run.waitForRow("Stand-in webOS TV"));
        DevicesRun.waitFor(tv::isAsking);
        // message() yields null while no dialog is showing, so the equals check only passes once
        // the accept prompt is on screen.
        DevicesRun.waitFor(() -> text(R.string.devices_accept_message).equals(message(ShadowDialog.getLatestDialog())));
        tv.accept();
        assertEquals(ConnectionEvent.Status.SUCCESS, run.waitForEvent().status);
    }

    @Test
    public void refusedPairingFailsAndSaysSo() throws Exception {
        StandInWebOsTv tv = webOs(StandInWebOsTv.Pairing.PROMPT);
        run.start().openPicker();
        AvailableDevice row = run.waitForRow("Stand-in webOS TV");
        run.tap(row);
        DevicesRun.waitFor(tv::isAsking);
        tv.deny();
        assertEquals(ConnectionEvent.Status.FAILURE, run.waitForEvent().status);
        // After a refusal, the dialog on screen carries the denied message and the row goes back
        // to IDLE.
        assertEquals(text(R.string.devices_denied_message), message(ShadowDialog.getLatestDialog()));
        assertEquals(ConnectState.IDLE, row.getStatus());
        assertFalse(CastManager.getInstance().isConnected());
    }

    private static String message(Dialog dialog) {
        // A null or hidden dialog, or one without android.R.id.message, gives null instead of
        // throwing, so callers can compare it with equals.
        TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return view == null ? null : view.getText().toString();
    }

    /** A Samsung TV answering as a DLNA renderer, with its remote channel on wss://127.0.0.1:8002. */
    private StandInSamsungTv samsung() throws Exception {
        // Uses the secure channel on StandInSamsungTv.PORT.
        return samsung(StandInSamsungTv.PORT, true);
    }

    private StandInSamsungTv samsung(int port, boolean secure) throws Exception {
        // The DLNA server is what discovery finds; the friendly name set next is the row label the
        // tests wait for.
        StandInTv tv = StandInTv.start(StandInTv.Kind.DLNA, 0);
        tvs.add(tv::stop);
        tv.setFriendlyName("[TV] Samsung 7 Series");
        tv.pointDiscoveryHere();
        StandInSamsungTv channel = StandInSamsungTv.start(port, secure);
        // Inserted at index 0 so tearDown closes the remote channel first.
        tvs.add(0, channel::stop);
        // Sets the config key samsung_pairing_b to 1 before the picker opens; each Samsung test
        // waits on the channel's isAsking under this config.
        ConfigStore.setConfig(new JSONObject().put("samsung_pairing_b", 1));
        return channel;
    }

    @Test
    public void samsungPairingWaitsForAllowAndKeepsTheToken() throws Exception {
        StandInSamsungTv channel = samsung();
        run.start().openPicker();
        run.tap(run.waitForRow("[TV] Samsung 7 Series"));
        DevicesRun.waitFor(channel::isAsking);
        // The first name the channel received starts with "TVRemoteControl:".
        assertTrue(channel.getRemoteNames().get(0).startsWith("TVRemoteControl:"));
        channel.allow();
        assertEquals(ConnectionEvent.Status.SUCCESS, run.waitForEvent().status);
        // The token the app saved in PrefStore under samsung_token_key must be one the channel
        // handed out; waitFor allows for the save landing after the SUCCESS event.
        DevicesRun.waitFor(() -> channel.getTokens().contains(PrefStore.getString("samsung_token_key", "")));
    }

    @Test
    public void samsungTvWithOnlyThePlainPortStillPairs() throws Exception {
        // Only the plain port with secure false is served here, and pairing still reaches isAsking
        // and succeeds.
        StandInSamsungTv channel = samsung(StandInSamsungTv.PLAIN_PORT, false);
        run.start().openPicker();
        run.tap(run.waitForRow("[TV] Samsung 7 Series"));
        DevicesRun.waitFor(channel::isAsking);
        channel.allow();
        assertEquals(ConnectionEvent.Status.SUCCESS, run.waitForEvent().status);
    }

    @Test
    public void samsungPairingDeniedFails() throws Exception {
        StandInSamsungTv channel = samsung();
        run.start().openPicker();
        run.tap(run.waitForRow("[TV] Samsung 7 Series"));
        DevicesRun.waitFor(channel::isAsking);
        channel.deny();
        assertEquals(ConnectionEvent.Status.FAILURE, run.waitForEvent().status);
        assertFalse(CastManager.getInstance().isConnected());
    }
}
