/*
 * Abstract base whose configure hook takes a Context, Glide and Registry and does nothing.
 */
package app.ui.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class GlideAwareBase {
    public void configure(Context context, Glide baseParser, Registry options) {
    }
}
