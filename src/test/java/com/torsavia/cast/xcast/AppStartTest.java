/*
 * Robolectric checks of app start-up without the freshApp rule. The manifest must create
 * XCastApplication, and that same object must be returned by XCastApplication.getInstance and
 * XCastContextWrapper.getAppContext. The launcher intent must name SplashActivity. Following it
 * with Start.follow must end on MainActivity, with all six home tiles shown.
 */
package com.torsavia.cast.xcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationBootsFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(XCastApplication.class, app.getClass());
        // assertSame checks object identity, not equality.
        assertSame(app, XCastApplication.getInstance());
        assertSame(app, XCastContextWrapper.getAppContext());
        assertNotNull(XCastContextWrapper.getInstance());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.torsavia.cast.xcast.SplashActivity", launch.getComponent().getClassName());
    }

    @Test
    public void launcherReachesTheHomeTiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Start.follow receives the set-up splash controller, and the activity it returns must be
        // MainActivity.
        Activity shown = Start.follow(Robolectric.buildActivity(SplashActivity.class, launch).setup()).get();
        assertEquals(MainActivity.class, shown.getClass());
        for (int tile : new int[]{ViewIds2.videoEntry, ViewIds2.photoEntry, ViewIds2.audioEntry,
                ViewIds2.iptvEntry, ViewIds2.screenMirroring, ViewIds2.moreOrDriveEntry}) {
            // isShown needs the tile and all of its ancestors to be visible and attached to the
            // window.
            assertTrue(shown.findViewById(tile).isShown());
        }
    }
}
