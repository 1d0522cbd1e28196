package com.torsavia.cast.xcast;

import android.view.View;

/**
 * Routes clicks to MainActivity.handleMenuClick, passing the activity captured at construction and
 * the clicked view.
 */
public final class MainMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.handleMenuClick(this.activity, view);
    }
}
