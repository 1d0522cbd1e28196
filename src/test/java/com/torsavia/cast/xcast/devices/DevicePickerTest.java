package com.torsavia.cast.xcast.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.cast.devicelist.AvailableDevice;
import app.concurrent.PrefStore;

import com.torsavia.cast.core.tv.StandInTv;
import com.torsavia.cast.xcast.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DevicePickerTest {
    private final DevicesRun run = new DevicesRun();
    /**
     * tearDown calls stop() on this server even in the test that has already stopped it.
     */
    private StandInTv tv;

    @Before
    public void setUp() throws Exception {
        tv = StandInTv.start(StandInTv.Kind.ROKU, 0);
    }

    @After
    public void tearDown() throws Exception {
        tv.stop();
        run.finish();
    }

    private void nothingAtTheSearchedPort() {
        System.setProperty("xcast.discovery.host", "127.0.0.1");
        System.setProperty("xcast.discovery.ports", "1");
    }

    @Test
    public void pickerListsFoundDevicesAndThenTheSavedOnes() throws Exception {
        tv.pointDiscoveryHere();
        // A 200 ms interval lets repeated searches notice the TV vanish within the waitFor below.
        System.setProperty("xcast.discovery.interval.ms", "200");
        run.start().openPicker();
        AvailableDevice row = run.waitForRow("Stand-in Roku");
        // A row found by a live search is not cached, and the count text reads "1 devices found"
        // for one row.
        assertFalse(row.isCached());
        assertEquals("1 devices found", ((TextView) run.picker().getView().findViewById(R.id.device_count)).getText().toString());
        // Once found, the device's UDN is written into the saved_devices preference.
        DevicesRun.waitFor(() -> PrefStore.getString("saved_devices", "").contains(tv.getUdn()));

        tv.stop();
        DevicesRun.waitFor(() -> run.rows().isEmpty());
        run.picker().getView().findViewById(R.id.cancel).performClick();
        DevicesRun.idle();
        assertNull(run.picker());

        run.openPicker();
        // After the TV is gone and the picker reopens, the row can only come from the saved list,
        // so it is marked cached.
        assertTrue(run.waitForRow("Stand-in Roku").isCached());
    }

    @Test
    public void withoutDevicesTheHelpShowsAfterSixSeconds() throws Exception {
        nothingAtTheSearchedPort();
        run.start().openPicker();
        // Five seconds of looper time show no help dialog, and one more second shows it, placing
        // the delay between 5 and 6 seconds.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(isHelp(ShadowDialog.getLatestDialog()));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(isHelp(ShadowDialog.getLatestDialog()));
    }

    private static boolean isHelp(Dialog dialog) {
        // The help dialog is told apart from other dialogs by its mirror_text view.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.mirror_text) != null;
    }

    @Test
    public void withoutWifiTheWifiDialogComesFirst() throws Exception {
        nothingAtTheSearchedPort();
        run.start();
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // Removing the Wi-Fi network info makes openPicker return null, and a WifiErrorDialog
        // fragment is shown instead.
        Shadows.shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, null);
        assertNull(run.openPicker());
        assertNotNull(run.main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.cast.ui.WifiErrorDialog).findFirst().orElse(null));
    }

    private PopupWindow more() {
        // The refresh button opens a popup menu; the latest popup window is the one that holds the
        // rescan and add-device items.
        run.picker().getView().findViewById(R.id.refresh).performClick();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void rescanSearchesAgainAtOnce() throws Exception {
        nothingAtTheSearchedPort();
        // With a ten-minute interval, the row can only appear because the rescan item started a
        // search at once.
        System.setProperty("xcast.discovery.interval.ms", "600000");
        run.start().openPicker();
        tv.pointDiscoveryHere();
        more().getContentView().findViewById(R.id.menu_rescan).performClick();
        run.waitForRow("Stand-in Roku");
    }

    /**
     * Opens the add-device dialog and types the address without confirming, so callers can check
     * the button state first.
     */
    private AlertDialog addByIp(String typed) {
        more().getContentView().findViewById(R.id.menu_add_device).performClick();
        DevicesRun.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText ip = dialog.findViewById(R.id.edit_ip);
        ip.setText(typed);
        return dialog;
    }

    @Test
    public void addByIpFindsTheRokuAtThatAddress() throws Exception {
        nothingAtTheSearchedPort();
        tv.pointDiscoveryHere();
        // The second call resets the search host and ports after pointDiscoveryHere, so the row
        // below has to come from the typed address.
        nothingAtTheSearchedPort();
        run.start().openPicker();
        AlertDialog dialog = addByIp("");
        // The add button stays disabled while the address field is empty.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.edit_ip)).setText("127.0.0.1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AvailableDevice row = run.waitForRow("Stand-in Roku");
        assertEquals("Roku", row.getDevice().getConnectedServiceNames());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.manual_add_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addByIpRefusesMalformedAddressesAndSilentHosts() throws Exception {
        nothingAtTheSearchedPort();
        System.setProperty("xcast.roku.port", "1");
        run.start().openPicker();
        String failed = RuntimeEnvironment.getApplication().getString(R.string.manual_add_failed);
        // Three inputs: an octet above 255, a host name, and a silent address; each one must end
        // in the failure toast.
        for (String typed : new String[]{"300.1.1.1", "tv.example", "127.0.0.1"}) {
            // Resetting the toast record before each try makes the wait see the toast from that
            // try and not the previous one.
            ShadowToast.reset();
            addByIp(typed).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            DevicesRun.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        }
        // None of the three attempts adds a row.
        assertTrue(run.rows().isEmpty());
    }
}
