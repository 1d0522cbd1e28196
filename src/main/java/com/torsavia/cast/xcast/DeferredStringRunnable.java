/*
 * Holds a PhotoCastFragment and a path from construction; each run() passes that same path to the
 * fragment's addPathItem.
 */
package com.torsavia.cast.xcast;

public final class DeferredStringRunnable implements Runnable {
    public final PhotoCastFragment fragment;
    public final String path;

    public DeferredStringRunnable(PhotoCastFragment photoCastFragment, String path) {
        this.fragment = photoCastFragment;
        this.path = path;
    }

    @Override
    public final void run() {
        this.fragment.addPathItem(this.path);
    }
}
