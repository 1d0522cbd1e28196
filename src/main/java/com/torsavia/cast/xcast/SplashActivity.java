/*
 * Shows the splash layout and, on the main looper's next turn, calls SplashCallbackForwarder's
 * onComplete; proceedToMain then opens MainActivity and finishes the splash, at most once.
 */
package com.torsavia.cast.xcast;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The launcher: shows the app's name while the process finishes its setup, then goes on to
 * MainActivity through SplashCallbackForwarder.
 */
public class SplashActivity extends CastBaseActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean proceeded;

    /**
     * The proceeded flag and the finishing check turn repeat calls into no-ops, so MainActivity is
     * started once.
     */
    public static void proceedToMain(SplashActivity activity) {
        if (activity.proceeded || activity.isFinishing()) {
            return;
        }
        activity.proceeded = true;
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SplashCallbackForwarder callback = new SplashCallbackForwarder(this);
        // Posted rather than called, so it runs only after onCreate has returned.
        handler.post(callback::onComplete);
    }

    @Override
    protected void onRelease() {
        // Drops the pending onComplete post if it has not run yet.
        handler.removeCallbacksAndMessages(null);
    }
}
