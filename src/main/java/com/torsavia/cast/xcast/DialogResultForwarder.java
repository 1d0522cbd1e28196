/*
 * Dialog click listener that also carries the playback MediaItem captured at construction. It
 * passes that item, the dialog and the button index to PhotoCastController.onConvertChosen. Its
 * MediaItem comes from app.cast.playback, not app.media.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

import app.cast.playback.MediaItem;

public final class DialogResultForwarder implements DialogInterface.OnClickListener {
    public final PhotoCastController controller;
    public final MediaItem item;

    public DialogResultForwarder(PhotoCastController photoCastController, MediaItem playbackItem) {
        this.controller = photoCastController;
        this.item = playbackItem;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PhotoCastController.onConvertChosen(this.controller, this.item, dialogInterface, i);
    }
}
