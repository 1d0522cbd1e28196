/*
 * Keeps one process-wide ContextWrapper around the Application. initialize stores the Application
 * and wraps it, then runs setUp, which chains the startup, service, SDK and tracking initializers.
 * Locale calls delegate to XCastApplication and do nothing, or return null, when that instance is
 * absent. getAppContext and getInstance return null until initialize has run.
 */
package com.torsavia.cast.xcast;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import services.ServiceInitializer;
import startup.StartupInitializer;
import tracking.TrackingInitializer;

import java.util.Locale;

public class XCastContextWrapper extends ContextWrapper {
    private static Application application;
    private static XCastContextWrapper instance;

    public XCastContextWrapper(Context context) {
        super(context);
    }

    /**
     * Guarded by instance == null, so a second call, even with another Application, keeps the
     * first Application and skips setUp.
     */
    static void initialize(Application application2) {
        if (instance == null) {
            application = application2;
            instance = new XCastContextWrapper(application2);
            instance.setUp();
        }
    }

    public static void applyLocale(Resources resources, Locale locale) {
        if (XCastApplication.getInstance() != null) {
            XCastApplication.applyLocale(resources, locale);
        }
    }

    public static Context getAppContext() {
        return application;
    }

    public static XCastContextWrapper getInstance() {
        return instance;
    }

    public Locale getLocale() {
        if (XCastApplication.getInstance() != null) {
            return XCastApplication.getInstance().getLocale();
        }
        return null;
    }

    public void setUp() {
        // Sets instance before the initializers run, so any getInstance call made during them
        // already returns this wrapper.
        instance = this;
        StartupInitializer.init(this);
        ServiceInitializer.init(this);
        // Receives the static Application rather than this wrapper, so application must be
        // assigned before setUp, as initialize does.
        AppBootstrap.initSdks(application);
        TrackingInitializer.init(getApplicationContext());
    }

    public void refreshLocale(Context context) {
        if (XCastApplication.getInstance() != null) {
            XCastApplication.getInstance().refreshLocale(context);
        }
    }
}
