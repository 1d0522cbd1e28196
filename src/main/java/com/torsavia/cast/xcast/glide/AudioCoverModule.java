/*
 * Glide application module that adds a loader turning AudioCover models into InputStreams while
 * Glide builds its registry.
 */
package com.torsavia.cast.xcast.glide;

import com.bumptech.glide.module.AppGlideModule;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import cover.AudioCover;
import cover.AudioCoverLoaderFactory;

import java.io.InputStream;

public class AudioCoverModule extends AppGlideModule {
    // Registers the loader that turns audio cover models into input streams.
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // prepend places this factory ahead of loaders already registered for the same model and
        // data types, so Glide tries it first for AudioCover.
        registry.prepend(AudioCover.class, InputStream.class, new AudioCoverLoaderFactory());
    }
}
