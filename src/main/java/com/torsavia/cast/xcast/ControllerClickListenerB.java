/*
 * Click listener bound to one PhotoCastController; each click calls the static
 * PhotoCastController.onControlsClicked with that controller and the clicked view.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class ControllerClickListenerB implements View.OnClickListener {
    public final PhotoCastController controller;

    public ControllerClickListenerB(PhotoCastController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        PhotoCastController.onControlsClicked(controller, v);
    }
}
