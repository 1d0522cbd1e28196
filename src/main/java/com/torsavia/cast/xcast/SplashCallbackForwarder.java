/*
 * When the splash work completes, hands control to SplashActivity.proceedToMain for the activity
 * passed in at construction.
 */
package com.torsavia.cast.xcast;

import app.splash.Callback;

public final class SplashCallbackForwarder implements Callback {
    public final SplashActivity activity;

    public SplashCallbackForwarder(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        SplashActivity.proceedToMain(activity);
    }
}
