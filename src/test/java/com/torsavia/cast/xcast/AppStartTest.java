package com.torsavia.cast.xcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationBootsFromTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(XCastApplication.class, app.getClass());
        assertSame(app, XCastApplication.getInstance());
        assertSame(app, XCastContextWrapper.getAppContext());
        assertNotNull(XCastContextWrapper.getInstance());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.torsavia.cast.xcast.SplashActivity", launch.getComponent().getClassName());
    }
}
