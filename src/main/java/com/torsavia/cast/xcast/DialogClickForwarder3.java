/*
 * Stateless listener that forwards each dialog button click, with its dialog and button index, to
 * CastCallbacks.onDialogClick.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

public final class DialogClickForwarder3 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CastCallbacks.onDialogClick(dialog, which);
    }
}
