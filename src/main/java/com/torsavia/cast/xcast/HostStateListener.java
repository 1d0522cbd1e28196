/*
 * Adapts OnResolutionSelectListener for a given controller and resolution list fragment. When an
 * index is selected, PhotoCastController.onResolutionPicked receives the controller, the fragment
 * and that index, so one static handler serves any such pairing.
 */
package com.torsavia.cast.xcast;

import app.browser.OnResolutionSelectListener;
import app.browser.ResolutionListFragment;

public final class HostStateListener implements OnResolutionSelectListener {
    public final PhotoCastController host;
    public final ResolutionListFragment listener;

    public HostStateListener(PhotoCastController photoCastController, ResolutionListFragment resolutionListFragment) {
        this.host = photoCastController;
        this.listener = resolutionListFragment;
    }

    @Override
    public final void onResolutionSelected(int i) {
        PhotoCastController.onResolutionPicked(this.host, this.listener, i);
    }
}
