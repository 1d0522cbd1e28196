/*
 * Forwards any click on the view it is set on, together with that view, to
 * PhotoCastController.handleViewClick for the captured controller.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class ViewClickForwarder implements View.OnClickListener {
    public final PhotoCastController controller;

    public ViewClickForwarder(PhotoCastController photoCastController) {
        this.controller = photoCastController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhotoCastController.handleViewClick(this.controller, view);
    }
}
