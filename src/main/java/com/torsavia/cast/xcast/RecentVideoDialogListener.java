/*
 * Dialog click listener bound to a RecentVideoActivity. A press forwards the activity, the dialog
 * and Android's which value to RecentVideoActivity.onClearConfirmStatic, where the handling lives.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

public final class RecentVideoDialogListener implements DialogInterface.OnClickListener {
    public final RecentVideoActivity activity;

    public RecentVideoDialogListener(RecentVideoActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        RecentVideoActivity.onClearConfirmStatic(this.activity, dialogInterface, i);
    }
}
