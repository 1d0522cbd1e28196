package com.torsavia.cast.xcast;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.discovery.DiscoveryManager;
import com.torsavia.cast.core.tv.StandInTv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.cast.devicelist.AvailableDevice;
import app.cast.devicelist.ConnectState;
import app.cast.playback.CastManager;
import app.concurrent.PrefStore;
import com.torsavia.cast.xcast.service.BackgroundService;

/** Test helpers for the cast control jobs: a stand-in TV, media files in a fake MediaStore, waiting. */
final class CastTestSupport {
    /** Rows the fake MediaStore answers: path, mime, duration, size, width, height, media_type. */
    static final List<Object[]> MEDIA = new ArrayList<>();

    /** MediaStore's provider ("media"): every query answers the rows in MEDIA. */
    public static class FakeMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (projection == null) projection = new String[]{"_data", "mime_type", "_size", "width", "height", "_id", "orientation"};
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : MEDIA) {
                Object[] r = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) r[i] = column(row, projection[i]);
                c.addRow(r);
            }
            return c;
        }
        private static Object column(Object[] row, String name) {
            switch (name) {
                case "_data": return row[0];
                case "mime_type": return row[1];
                case "duration": return row[2];
                case "_size": return row[3];
                case "width": return row[4];
                case "height": return row[5];
                case "media_type": return row[6];
                case "_id": return MEDIA.indexOf(row) + 1;
                default: return null;
            }
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static StandInTv tv;
    static ServiceController<BackgroundService> service;

    /** Starts a DLNA stand-in TV, the app's main screen and the background service it starts. */
    static ActivityController<MainActivity> startApp(String... permissions) throws IOException {
        return startApp(StandInTv.Kind.DLNA, permissions);
    }

    /** Starts a stand-in TV of this kind, the app's main screen and the background service it starts. */
    static ActivityController<MainActivity> startApp(StandInTv.Kind kind, String... permissions) throws IOException {
        System.setProperty("xcast.local.host", "127.0.0.1");
        System.setProperty("xcast.discovery.interval.ms", "200");
        tv = StandInTv.start(kind, 0);
        tv.pointDiscoveryHere();
        MEDIA.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(permissions);
        // The list guide (a Lottie asset) was seen already.
        PrefStore.putBoolean("video_click_showed", true);
        PrefStore.putInt("loop_index", 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        if (started != null && BackgroundService.class.getName().equals(started.getComponent().getClassName())) {
            service = Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
        }
        return main;
    }

    /** Connects CastManager to the stand-in TV found by discovery, through the app's connect path. */
    static void connect(Activity activity) {
        waitFor(() -> tvDevice() != null);
        ConnectableDevice device = tvDevice();
        CastManager.getInstance().attach(activity);
        CastManager.getInstance().connect(new AvailableDevice(device, ConnectState.IDLE, false), false);
        waitFor(() -> CastManager.getInstance().isCastReady());
    }

    private static ConnectableDevice tvDevice() {
        for (ConnectableDevice d : DiscoveryManager.getInstance().getAvailableDevices()) {
            if (d.getServiceDescription().getPort() == tv.getPort()) return d;
        }
        return null;
    }

    static void stop() {
        if (service != null) service.destroy();
        service = null;
        if (tv != null) tv.stop();
        tv = null;
        CastManager.getInstance().disconnect();
        CastManager.getInstance().resetState();
        // The app context is set once per process; the next test's app sets its own.
        try {
            for (String name : new String[]{"application", "instance"}) {
                java.lang.reflect.Field f = XCastContextWrapper.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A file of n bytes (byte i = i % 251) with this name. */
    static File file(String name, int n) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        dir.mkdirs();
        File f = new File(dir, name);
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (i % 251);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b);
        }
        return f;
    }

    static void addVideo(File f) {
        addVideo(f, 60000L);
    }

    static void addVideo(File f, long durationMs) {
        MEDIA.add(new Object[]{f.getAbsolutePath(), "video/mp4", durationMs, f.length(), 640, 360, 3});
    }

    /** The file name in the URL the TV loaded (the local server's path is the encoded file path). */
    static String loadedName() {
        String url = tv.getLoadedUrl();
        if (url == null) return null;
        String path = java.net.URLDecoder.decode(url.substring(url.indexOf('/', 8) + 1), java.nio.charset.StandardCharsets.UTF_8);
        return new File(path).getName();
    }

    static void addImage(File f) {
        MEDIA.add(new Object[]{f.getAbsolutePath(), "image/jpeg", 0L, f.length(), 64, 64, 1});
    }

    /** Opens the page behind a home tile and taps the first item of its list, as a user would. */
    static <T extends Activity> ActivityController<T> openAndTapFirst(MainActivity main, int tile, Class<T> opens) {
        main.findViewById(tile).performClick();
        idle();
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(ViewIds2.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        return next(main, opens);
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup();
    }
}
