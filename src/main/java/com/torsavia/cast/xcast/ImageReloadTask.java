/*
 * Runnable that holds one ImageView and, when run, hands it to PremiumActivityNew.forwardShowView;
 * it keeps no other state.
 */
package com.torsavia.cast.xcast;

import android.widget.ImageView;

public final class ImageReloadTask implements Runnable {
    public final ImageView imageView;

    public ImageReloadTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        PremiumActivityNew.forwardShowView(this.imageView);
    }
}
