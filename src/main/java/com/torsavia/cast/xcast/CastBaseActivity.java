/*
 * Base activity for the cast screens. It applies the wrapper's locale to resources and replaces
 * any override configuration with the base one, keeping only uiMode. When the app follows the
 * system theme and the configuration changes, it restarts itself, or waits until onResume if it is
 * in the background. It also runs back-press listeners in order, calls onRelease once, and shares
 * a static foreground flag that the delayed ad check reads.
 */
package com.torsavia.cast.xcast;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.torsavia.xplayer.activities.PlayerActivity;

import backpress.OnBackPressListener;
import contexthook.ContextHook;
import display.ActivityDisplay;
import interstitial.InterstitialAds;
import lifecycle.ActivityTracker;
import theme.ThemeUtils;
import app.concurrent.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public abstract class CastBaseActivity extends ThemedBaseActivity {
    /**
     * Shared by every instance: it becomes true in onResume and false in onPause. It therefore
     * says whether any activity of this type is currently resumed.
     */
    private static boolean IS_APP_IN_FRONT = false;

    /**
     * Set by restartSelf and cleared by the next onCreate, so configuration changes that arrive
     * during a restart do not start a second one.
     */
    private static boolean preventRestart = false;

    private boolean release;
    private final List<OnBackPressListener> listeners = new ArrayList<>();
    private boolean shouldRestartAfterResume;

    public static void runDelayedAdCheck(CastBaseActivity castBaseActivity) {
        // Static entry point for DelayedAdRunnable; the front check happens when the runnable
        // runs, not when it was posted.
        castBaseActivity.showAdIfInFront();
    }

    private void showAdIfInFront() {
        if (IS_APP_IN_FRONT) {
            showFullScreenAd();
        }
    }

    private void releaseOnce() {
        // Both onPause (when finishing) and onDestroy call this, and the flag stops onRelease from
        // running twice. The flag is set after onRelease, so if onRelease throws, the next call
        // tries again.
        if (this.release) {
            return;
        }
        onRelease();
        this.release = true;
    }

    private void restartSelf() {
        preventRestart = true;
        finish();
        // The new Intent carries only the class, so extras from the original intent do not reach
        // the restarted instance.
        startActivity(new Intent(this, getClass()));
        Log.i("jflskfl", "restartMySelf: " + getClass());
    }

    public void addOnBackPressListener(OnBackPressListener listener) {
        this.listeners.add(listener);
    }

    // Keeps the base configuration but preserves the requested uiMode.
    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        if (configuration != null) {
            int i = configuration.uiMode;
            // Replaces every requested field with the base context's configuration. Only the
            // uiMode saved just above survives. A null configuration goes to super unchanged.
            configuration.setTo(getBaseContext().getResources().getConfiguration());
            configuration.uiMode = i;
        }
        super.applyOverrideConfiguration(configuration);
    }

    @Override
    public void attachBaseContext(Context context) {
        Resources resources = context.getResources();
        XCastContextWrapper xCastContextWrapper = XCastContextWrapper.getInstance();
        if (xCastContextWrapper != null) {
            // The locale is applied to the incoming context's resources before
            // super.attachBaseContext runs, so the first resource lookups already use it.
            XCastContextWrapper.applyLocale(resources, xCastContextWrapper.getLocale());
        }
        super.attachBaseContext(context);
        ContextHook.attach(this);
    }

    protected void delayShowFullScreenAd() {
        AppExecutors.getInstance().postDelayed(new DelayedAdRunnable(this), 500L);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        XCastContextWrapper xCastContextWrapper = XCastContextWrapper.getInstance();
        if (xCastContextWrapper != null) {
            // Runs on every call, so a locale change on the wrapper takes effect at the next
            // getResources without recreating the activity.
            XCastContextWrapper.applyLocale(resources, xCastContextWrapper.getLocale());
        }
        return resources;
    }

    @Override
    public void onBackPressed() {
        // Listeners are asked in the order they were added, and the first one that returns true
        // consumes the press. If none does, the default back handling runs.
        for (OnBackPressListener listener : this.listeners) {
            if (listener.handleBackPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    // Restarts the activity when the system theme changes and the app follows it.
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // PlayerActivity never restarts here, and no restart starts while one is already pending.
        if (preventRestart || (this instanceof PlayerActivity)) {
            return;
        }
        if (ThemeUtils.getThemeMode().equals("systemDef")) {
            int themeResId = ThemeUtils.getThemeResId();
            // The theme is set on the application context, so later contexts based on it pick up
            // the new theme.
            getApplicationContext().setTheme(themeResId);
            int i = configuration.uiMode;
            // In front, it restarts at once. In the background, the restart waits for the next
            // onResume of this instance.
            if (IS_APP_IN_FRONT) {
                restartSelf();
            } else {
                this.shouldRestartAfterResume = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Touching the decor view before super.onCreate makes the window create it early; any
            // exception is only printed and creation goes on.
            getWindow().getDecorView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);
        ActivityTracker.track(this);
        ActivityDisplay.setup(this);
        // Runs after super.onCreate; only the first activity in the process gets past the flag in
        // AppBootstrap.
        AppBootstrap.initialize(this);
        preventRestart = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseOnce();
    }

    @Override
    protected void onPause() {
        IS_APP_IN_FRONT = false;
        super.onPause();
        if (isFinishing()) {
            // A finishing activity releases at pause time instead of waiting for onDestroy.
            releaseOnce();
        }
    }

    protected void onRelease() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        IS_APP_IN_FRONT = true;
        if (this.shouldRestartAfterResume) {
            // The flag is cleared before restartSelf, so one pending theme change causes one
            // restart.
            this.shouldRestartAfterResume = false;
            restartSelf();
        }
    }

    public void removeOnBackPressListener(OnBackPressListener listener) {
        this.listeners.remove(listener);
    }

    public void showFullScreenAd() {
        InterstitialAds.show(this, true, null);
    }
}
