package provider;

import android.content.Context;
import android.widget.ImageView;

/** Image loading the ad SDK uses for ad icons. */
public interface ImageLoader {
    void loadImage(Context context, ImageView imageView, String url);
}
