/*
 * Relays a dialog button press to WatchPromptTask.forwardWatchConfirm, passing the stored task,
 * the dialog and the pressed button index unchanged.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;


public final class BrowserMenuClickListener implements DialogInterface.OnClickListener {

    public final WatchPromptTask handler;

    public BrowserMenuClickListener(WatchPromptTask handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        WatchPromptTask.forwardWatchConfirm(this.handler, dialogInterface, i);
    }
}
