/*
 * Click listener bound to one item id: each click passes the controller, that id and the clicked
 * view to PhotoCastController.handleItemClick.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class ItemClickForwarder implements View.OnClickListener {
    public final PhotoCastController controller;
    public final long id;

    public ItemClickForwarder(PhotoCastController photoCastController, long id) {
        this.controller = photoCastController;
        this.id = id;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhotoCastController.handleItemClick(this.controller, this.id, view);
    }
}
