/*
 * Carries a fragment and a position so that scrollToValidIndex runs later with that position. The
 * position is fixed when the runnable is built, not when it runs.
 */
package com.torsavia.cast.xcast;

public final class PositionRunnable implements Runnable {
    public final PhotoCastFragment fragment;
    public final int position;

    public PositionRunnable(PhotoCastFragment photoCastFragment, int i) {
        this.fragment = photoCastFragment;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.fragment.scrollToValidIndex(this.position);
    }
}
