package com.torsavia.cast.xcast;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.concurrent.FeatureFlags;

/**
 * Guards a premium feature for one screen. checkAccess tells whether the user may use it;
 * showPurchaseDialog offers the paywall; when the screen resumes after the user bought access
 * from there, the holder's presenter callback runs once.
 */
public class PremiumGate {
    private final ContextHolder holder;
    /** Set when the paywall was offered; cleared once the purchase result was handled. */
    private boolean awaitingPurchase;
    private boolean paused;
    private AlertDialog dialog;

    public PremiumGate(ContextHolder holder) {
        this.holder = holder;
    }

    /** True for subscribers and other premium owners; the feature name only labels the check. */
    public boolean checkAccess(String feature) {
        return FeatureFlags.isSubscribed() || FeatureFlags.isPremium();
    }

    public void showPurchaseDialog() {
        Context context = holder.getContext();
        if (context == null) {
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        String feature = holder.getTag();
        dialog = new AlertDialog.Builder(context)
                .setTitle(feature)
                .setMessage(R.string.premium_banner)
                .setPositiveButton(R.string.ok, (d, which) -> {
                    awaitingPurchase = true;
                    PremiumActivityNew.launch(context, feature);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void pause() {
        paused = true;
    }

    /** After a purchase started from the dialog, runs the presenter callback once access is granted. */
    public void resume() {
        paused = false;
        if (!awaitingPurchase || !checkAccess(holder.getTag())) {
            return;
        }
        awaitingPurchase = false;
        Callback callback = holder.getPresenter();
        if (callback != null) {
            callback.invoke();
        }
    }

    public boolean isPaused() {
        return paused;
    }
}
