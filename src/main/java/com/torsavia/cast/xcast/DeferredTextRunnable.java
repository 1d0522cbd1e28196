/*
 * Holds a PhotoCastController and a subtitle string from construction; each run() passes both to
 * the static PhotoCastController.onSubtitleLoaded, so that call happens whenever the runnable is
 * run.
 */
package com.torsavia.cast.xcast;

public final class DeferredTextRunnable implements Runnable {
    public final PhotoCastController fragment;
    public final String subtitle;

    public DeferredTextRunnable(PhotoCastController castPlaybackFragment, String subtitle) {
        this.fragment = castPlaybackFragment;
        this.subtitle = subtitle;
    }

    @Override
    public final void run() {
        PhotoCastController.onSubtitleLoaded(this.fragment, this.subtitle);
    }
}
