package com.torsavia.cast.xcast;

import android.content.DialogInterface;

/**
 * Dialog button listener that passes the dialog and the clicked button index to
 * SettingActivity.dispatchOpenHelp with the captured activity.
 */
public final class SettingDialogClickListener2 implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public SettingDialogClickListener2(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingActivity.dispatchOpenHelp(this.activity, dialogInterface, i);
    }
}
