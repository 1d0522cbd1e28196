package com.torsavia.cast.xcast;

public final class CastStartRunnable implements Runnable {
    public final CastPlaybackFragment owner;

    public CastStartRunnable(CastPlaybackFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CastPlaybackFragment.clearPlaybackCache(owner);
    }
}
