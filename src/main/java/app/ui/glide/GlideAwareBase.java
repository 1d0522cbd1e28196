package app.ui.glide;

import android.content.Context;

import com.bumptech.glide.j_2;

public abstract class GlideAwareBase {
    /**
     * The default body does nothing; subclasses override it to apply setup.
     */
    public void configure(Context context, com.bumptech.glide.c_2 baseParser, j_2 options) {
    }
}
