/*
 * Dialog click listener that binds a WebPlaybackHelper and a VideoItem at construction. A button
 * press passes both, together with the dialog and the which value Android supplies, to
 * WebPlaybackHelper.dispatchAcceptAndConvert.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

import app.browser.VideoItem;

public final class PurchaseDialogListenerB implements DialogInterface.OnClickListener {
    public final WebPlaybackHelper host;
    public final VideoItem product;

    public PurchaseDialogListenerB(WebPlaybackHelper host, VideoItem product) {
        this.host = host;
        this.product = product;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        WebPlaybackHelper.dispatchAcceptAndConvert(this.host, this.product, dialogInterface, i);
    }
}
