/*
 * Implements ImageLoader by passing the context, target ImageView and image string straight to
 * AppBootstrap.loadImage.
 */
package com.torsavia.cast.xcast;

import android.content.Context;
import android.widget.ImageView;

import provider.ImageLoader;

public final class ImageLoaderAdapter implements ImageLoader {
    @Override
    public final void loadImage(Context context, ImageView imageView, String str) {
        AppBootstrap.loadImage(context, imageView, str);
    }
}
