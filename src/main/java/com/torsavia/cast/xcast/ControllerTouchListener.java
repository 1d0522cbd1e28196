/*
 * Touch listener that hands each event, the view and its stored controller to
 * PhotoCastController.onTouchDispatch, whose boolean result tells Android whether the event was
 * consumed.
 */
package com.torsavia.cast.xcast;

import android.view.MotionEvent;
import android.view.View;

public final class ControllerTouchListener implements View.OnTouchListener {
    public final PhotoCastController controller;

    public ControllerTouchListener(PhotoCastController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return PhotoCastController.onTouchDispatch(controller, v, event);
    }
}
