/*
 * Holds a fragment for a later call to scrollToCurrentIndex; unlike PositionRunnable, it passes no
 * index.
 */
package com.torsavia.cast.xcast;

public final class SyncRunnable implements Runnable {
    public final PhotoCastFragment fragment;

    public SyncRunnable(PhotoCastFragment photoCastFragment) {
        this.fragment = photoCastFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.scrollToCurrentIndex();
    }
}
