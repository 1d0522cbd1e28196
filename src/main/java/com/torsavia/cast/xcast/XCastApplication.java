/*
 * Application class that keeps a process-wide instance and a locale chosen from the stored
 * language preference, and forces that locale onto resources. attachBaseContext computes the
 * locale before the base context is attached. Every getResources call reapplies it, which does
 * little when the configuration already matches. onCreate publishes the instance before
 * super.onCreate and then initializes XCastContextWrapper.
 */
package com.torsavia.cast.xcast;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.Log;

import java.util.Locale;

import base.BaseApplication;
import startup.ContextInstaller;
import app.concurrent.DialogUtils;
import app.concurrent.PrefsUtils;

public class XCastApplication extends BaseApplication {

    private static XCastApplication instance;

    private Locale locale;

    /**
     * Does nothing if either argument is null or the locale already matches. Otherwise it sets the
     * locale on the configuration, makes it the default locale list and pushes the change into
     * resources.
     */
    public static void applyLocale(Resources resources, Locale locale) {
        if (resources != null && locale != null) {
            Configuration configuration = resources.getConfiguration();
            if (!locale.equals(configuration.locale)) {
                configuration.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
    }

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static XCastApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context context) {
        refreshLocale(context);
        applyLocale(context.getResources(), this.locale);
        super.attachBaseContext(context);
        ContextInstaller.install(this);
    }

    public Locale getLocale() {
        return this.locale;
    }

    public void refreshLocale(Context context) {
        int lang = PrefsUtils.getLanguage(context);
        Log.i("kfskofsldf", "refreshLocale: " + lang);
        this.locale = DialogUtils.localeForLanguage(context, lang);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        applyLocale(res, this.locale);
        return res;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        XCastContextWrapper.initialize(this);
    }
}
