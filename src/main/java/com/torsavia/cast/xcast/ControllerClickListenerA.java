/*
 * Click listener bound to one PhotoCastController; each click calls the static
 * PhotoCastController.onConvertClick with that controller and the clicked view.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class ControllerClickListenerA implements View.OnClickListener {
    public final PhotoCastController controller;

    public ControllerClickListenerA(PhotoCastController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        PhotoCastController.onConvertClick(controller, v);
    }
}
