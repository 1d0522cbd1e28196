package com.torsavia.cast.xcast;

/**
 * Fixes the fragment and subtitle at construction, so a later run() still uses those values even
 * if the caller's have changed.
 */
public final class DeferredTextRunnable implements Runnable {
    public final CastPlaybackFragment fragment;
    public final String subtitle;

    public DeferredTextRunnable(CastPlaybackFragment castPlaybackFragment, String subtitle) {
        this.fragment = castPlaybackFragment;
        this.subtitle = subtitle;
    }

    @Override
    public final void run() {
        CastPlaybackFragment.onSubtitleLoaded(this.fragment, this.subtitle);
    }
}
