/*
 * Dialog button handler that forwards every click to DeviceListDialog.onDismissClick, which
 * dismisses the clicked dialog.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

public final class CastDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeviceListDialog.onDismissClick(dialog, which);
    }
}
