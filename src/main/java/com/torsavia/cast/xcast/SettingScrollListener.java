/*
 * Hands every scroll change, with the new and previous x and y offsets, to
 * SettingActivity.dispatchScrollChanged along with the stored activity.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class SettingScrollListener implements View.OnScrollChangeListener {

    public final SettingActivity activity;

    public SettingScrollListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        SettingActivity.dispatchScrollChanged(this.activity, view, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
