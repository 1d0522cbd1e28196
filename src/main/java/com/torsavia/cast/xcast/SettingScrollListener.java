package com.torsavia.cast.xcast;

import android.view.View;

/**
 * Passes the new and old scroll x and y to SettingActivity.dispatchScrollChanged.
 * View.OnScrollChangeListener needs API level 23.
 */
public final class SettingScrollListener implements View.OnScrollChangeListener {

    public final SettingActivity activity;

    public SettingScrollListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        SettingActivity.dispatchScrollChanged(this.activity, view, i, i2, i3, i4);
    }
}
