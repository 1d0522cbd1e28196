/*
 * Shared helpers for the media tests. settle polls a condition while draining the main looper, and
 * page reads the fragment in the container after an idle. row, pickPopupItem and pressDialog drive
 * list rows, popup menus and dialogs, and most end with settle so posted UI work has run before
 * the caller asserts. connectTv connects a StandInTv and sets it on CastManager. freshApp clears
 * XCastContextWrapper's static fields around each test and initializes it with that test's
 * Application.
 */
package app.cast.media;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.service.RokuService;
import com.torsavia.cast.core.service.config.ServiceConfig;
import com.torsavia.cast.core.service.config.ServiceDescription;
import com.torsavia.cast.core.tv.StandInTv;
import com.torsavia.cast.xcast.R;

import java.util.function.BooleanSupplier;

import app.cast.playback.CastManager;
import org.robolectric.Shadows;

/** Test helper: waits for background loads, finds the shown page, and connects a stand-in TV. */
public final class MediaTestKit {
    private MediaTestKit() {}

    /**
     * Runs up to 150 rounds of a looper idle plus a 20 ms sleep, about 3 s, so background threads
     * get real time to post results. It returns silently if the condition never holds, leaving the
     * failure to the caller's assertion. The final idle runs in every case.
     */
    public static void settle(BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 150 && !until.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment page(FragmentActivity a) {
        // Idling first lets pending fragment transactions commit before the container is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A Roku stand-in on 127.0.0.1, connected and set as the cast device. */
    public static StandInTv connectTv() throws Exception {
        StandInTv tv = StandInTv.start(StandInTv.Kind.ROKU, 0);
        ServiceDescription d = new ServiceDescription("Roku", tv.getUdn(), tv.getHost());
        d.setPort(tv.getPort());
        ConnectableDevice device = new ConnectableDevice(d);
        RokuService service = new RokuService(d, new ServiceConfig(d));
        device.addService(service);
        device.connect();
        // Waits for the service to report it is connected, giving up silently after about 3 s;
        // only then is the device set on CastManager.
        settle(service::isConnected);
        CastManager.getInstance().setDevice(device);
        return tv;
    }

    /** Clicks the item with this id in the popup menu shown last. */
    public static void pickPopupItem(int id) throws InterruptedException {
        android.widget.PopupWindow w = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content view wraps its list, so the ListView is found by searching its view
        // tree.
        android.widget.ListView lv = findList(w.getContentView());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each adapter entry is a MenuItem and is matched by its item id.
            if (((android.view.MenuItem) lv.getAdapter().getItem(i)).getItemId() == id) {
                lv.performItemClick(null, i, lv.getAdapter().getItemId(i));
                settle(() -> true);
                return;
            }
        }
        throw new AssertionError("no popup item " + id);
    }

    /**
     * Depth-first search in child order that returns the first ListView found, or null when there
     * is none.
     */
    private static android.widget.ListView findList(android.view.View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Presses a button of the dialog shown last. */
    public static void pressDialog(int which) throws InterruptedException {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        settle(() -> true);
    }

    /** The row view at this adapter position, scrolled into view. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) throws InterruptedException {
        // Waits for at least position + 1 adapter items; position 2 needs three.
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // findViewHolderForAdapterPosition returns null for unbound rows, so the list is scrolled
        // first and the holder is then awaited.
        list.scrollToPosition(position);
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The app keeps its first Application in statics (one per process on a phone); tests share a
     * JVM, so each test starts from its own Application and leaves the statics unset, no TV set.
     */
    public static org.junit.rules.TestRule freshApp() {
        return new org.junit.rules.ExternalResource() {
            @Override
            protected void before() throws Throwable {
                // Statics are cleared before initialize so this test's Application is the one that
                // gets stored.
                reset();
                // initialize is found by reflection and invoked with a null receiver, so it is a
                // static method.
                java.lang.reflect.Method init = com.torsavia.cast.xcast.XCastContextWrapper.class
                        .getDeclaredMethod("initialize", android.app.Application.class);
                init.setAccessible(true);
                init.invoke(null, org.robolectric.RuntimeEnvironment.getApplication());
            }

            @Override
            protected void after() {
                // The device is cleared so a TV connected in one test is not seen by the next.
                CastManager.getInstance().setDevice(null);
                try {
                    reset();
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    private static void reset() throws ReflectiveOperationException {
        // Sets both static fields, instance and application, to null.
        for (String name : new String[]{"instance", "application"}) {
            java.lang.reflect.Field f = com.torsavia.cast.xcast.XCastContextWrapper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
