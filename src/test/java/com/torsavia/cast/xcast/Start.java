package com.torsavia.cast.xcast;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import com.torsavia.cast.core.discovery.DiscoveryManager;
import com.torsavia.cast.core.tv.StandInTv;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would: the Application from the manifest, then the activity the
 * manifest marks MAIN/LAUNCHER; saves target/screenshots/start.png and prints the view tree.
 * Run: mvn -q test-compile exec:java@start  (or  mvn -q test -Dtest=Start ; a plain mvn test skips it: not *Test)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("java.awt.headless", "true");
        Result r = JUnitCore.runClasses(Start.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Goes on, as Android would, to each activity the shown one starts (the splash hands over to the main screen). */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> follow(ActivityController<? extends Activity> c) throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(c.get()).getNextStartedActivity();
        while (next != null && next.getComponent() != null) {
            c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(c.get()).getNextStartedActivity();
        }
        return c;
    }

    @SuppressWarnings("unchecked")
    @Test public void start() throws Exception {
        long t0 = System.nanoTime();
        // A stand-in TV on this machine, where the app's device search looks.
        StandInTv tv = StandInTv.start(StandInTv.Kind.ROKU, 0);
        tv.pointDiscoveryHere();
        // The phone is on Wi-Fi, as casting needs.
        com.torsavia.cast.xcast.devices.DevicesRun.wifiOn();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        ComponentName cn = launch.getComponent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        try (ActivityController<? extends Activity> c = follow(Robolectric.buildActivity(cls, launch).setup())) {
            cls = c.get().getClass();
            // Services the screens asked for run too, as Android would run them.
            for (Intent svc; (svc = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
                Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(svc.getComponent().getClassName()), svc)
                        .create().startCommand(0, 1);
            }
            // The device search runs off the main thread: give it a moment to find the TV.
            for (int i = 0; i < 30 && DiscoveryManager.getInstance().getAvailableDevices().isEmpty(); i++) {
                Thread.sleep(100);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            File png = Screens.png(c.get(), "start");
            System.out.println("app=" + app.getClass().getName() + " activity=" + cls.getName()
                    + " in " + (System.nanoTime() - t0) / 1_000_000 + " ms");
            System.out.println(Screens.tree(c.get().getWindow().getDecorView()));
            System.out.println("screenshot: " + png);
            System.out.println("devices found: " + DiscoveryManager.getInstance().getAvailableDevices().size());
        }
    }
}
