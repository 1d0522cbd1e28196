package com.torsavia.cast.xcast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.io.Serializable;

import app.cast.playback.CastManager;
import app.cast.playback.MediaItem;
import interstitial.InterstitialAds;

/**
 * Remote-control screen for what is being cast. Extras: "data" (the Serializable item to cast;
 * absent = reattach to the running session), "_seek" (resume at the saved position),
 * "playing_type" (1 video, 2 audio, 3 image; otherwise read from the item). Images get
 * PhotoCastFragment, everything else PhotoCastController.
 */
public class ControlActivity extends ThemedAdActivity {
    private boolean skipNextResume;

    public static void start(Activity activity, MediaItem playbackInfo) {
        activity.startActivity(new Intent(activity, ControlActivity.class)
                .putExtra("data", (Serializable) playbackInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.control_activity);
        Toolbar toolbar = findViewById(R.id.control_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            showControlFragment(getIntent());
        }
    }

    private void showControlFragment(Intent intent) {
        Serializable data = intent.getSerializableExtra("data");
        int type = intent.getIntExtra("playing_type", 0);
        if (type == 0) {
            Object media = data != null ? data : CastManager.getInstance().getCurrentMedia();
            if (media instanceof MediaItem) {
                type = ((MediaItem) media).getMediaType();
            }
        }
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        // Without an item the screen shows the session CastManager already holds.
        args.putBoolean("refresh", data == null);
        Fragment fragment;
        if (type == 3) {
            fragment = new PhotoCastFragment();
        } else {
            fragment = new PhotoCastController();
            args.putBoolean("_seek", intent.getBooleanExtra("_seek", false));
        }
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.control_fragment_container, fragment)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set before a dialog or purchase screen covers this one, so the interstitial that returning
     * would show is skipped once.
     */
    public void setSkipNextResume(boolean skip) {
        skipNextResume = skip;
    }

    @Override
    protected void onResume() {
        super.onResume();
        skipNextResume = false;
    }

    public void showInterstitialAd() {
        if (skipNextResume || isFinishing() || isDestroyed()) {
            return;
        }
        InterstitialAds.show(this, true, null);
    }
}
