/*
 * Holds a fragment so that scrollToNextIfPossible runs later, on whatever handler or executor runs
 * this.
 */
package com.torsavia.cast.xcast;

public final class DeferredRunnable implements Runnable {
    public final PhotoCastFragment fragment;

    public DeferredRunnable(PhotoCastFragment photoCastFragment) {
        this.fragment = photoCastFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.scrollToNextIfPossible();
    }
}
