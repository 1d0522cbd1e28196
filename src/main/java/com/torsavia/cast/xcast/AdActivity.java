/*
 * Shows an ad through the AdManager singleton and then closes itself, acting as both its
 * AdCallback and its AdRequestListener. onCreate requests the ad once, and onSaveInstanceState
 * writes two flags so that a recreated instance neither requests again nor lingers: it finishes in
 * onResume, or in onAdClosed when the ad is closed.
 */
package com.torsavia.cast.xcast;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdCallback;
import ads.AdManager;
import ads.AdRequestListener;

public class AdActivity extends AppCompatActivity implements AdCallback, AdRequestListener {
    private boolean stateRestored = false;
    private boolean adRequested = false;

    /**
     * Guards finish() so that onResume and onAdClosed can both reach this point without finishing
     * twice.
     */
    private void finishIfNotFinishing() {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean z = false;
        super.onCreate(savedInstanceState);
        // Only a bundle written by onSaveInstanceState carries this key, and it is always written
        // as true.
        this.stateRestored = savedInstanceState != null && savedInstanceState.getBoolean("fhdE3N3y", false);
        if (savedInstanceState != null && savedInstanceState.getBoolean("UUWLyIAO", false)) {
            z = true;
        }
        this.adRequested = z;
        if (z) {
            return;
        }
        this.adRequested = true;
        AdManager adManager = AdManager.getInstance();
        adManager.request(this, this);
    }

    // Close once the activity is resumed again after a recreation with the ad already requested.
    @Override
    protected void onResume() {
        super.onResume();
        if (this.stateRestored && this.adRequested) {
            finishIfNotFinishing();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("UUWLyIAO", this.adRequested);
        outState.putBoolean("fhdE3N3y", true);
    }

    @Override
    public void onAdClosed() {
        finishIfNotFinishing();
    }
}
