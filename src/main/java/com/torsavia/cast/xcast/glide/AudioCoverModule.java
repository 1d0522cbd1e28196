package com.torsavia.cast.xcast.glide;

import E1.a_2;

import android.content.Context;

import com.bumptech.glide.c_2;
import com.bumptech.glide.j_2;

import cover.AudioCover;
import cover.AudioCoverLoaderFactory;

import java.io.InputStream;

public class AudioCoverModule extends a_2 {
    // Registers the loader that turns audio cover models into input streams.
    @Override
    public void a(Context context, c_2 glide, j_2 registry) {
        // Calls the base first so its registrations are in place before the audio cover loader is
        // added.
        super.a(context, glide, registry);
        registry.o(AudioCover.class, InputStream.class, new AudioCoverLoaderFactory());
    }
}
