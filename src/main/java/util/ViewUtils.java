package util;

import android.widget.ImageView;

/** Small view helpers. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Shows the drawable resource as the image's icon; a missing view is ignored. */
    public static void setIcon(ImageView view, int drawableRes) {
        if (view != null) {
            view.setImageResource(drawableRes);
        }
    }
}
