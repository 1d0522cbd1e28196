package app.color;

import android.view.View;

import com.google.android.material.color.MaterialColors;

/**
 * Theme colour look-ups of the Material check box and radio button copies: Material's MaterialColors.
 */
public final class ThemeColors {
    private ThemeColors() {
    }

    /** The colour the view's theme gives the attribute. */
    public static int getColor(View view, int attr) {
        return MaterialColors.getColor(view, attr);
    }

    public static int resolveColor(View view, int attr) {
        return MaterialColors.getColor(view, attr);
    }

    /** The overlay colour at the given alpha over the background colour. */
    public static int layer(int backgroundColor, int overlayColor, float overlayAlpha) {
        return MaterialColors.layer(backgroundColor, overlayColor, overlayAlpha);
    }
}
