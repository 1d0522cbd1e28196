package com.torsavia.cast.xcast;

import android.view.View;

/**
 * Routes clicks to MainActivity.handleCastMenuClick, passing the activity captured at construction
 * and the clicked view.
 */
public final class MainClickListener2 implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListener2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.handleCastMenuClick(this.activity, view);
    }
}
