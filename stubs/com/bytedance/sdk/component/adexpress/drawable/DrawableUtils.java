// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.component.adexpress.drawable.DrawableUtils.
package com.bytedance.sdk.component.adexpress.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class DrawableUtils {
    private DrawableUtils() {
    }

    /**
     * A shape (GradientDrawable shape constant) filled with color, or with gradientColors when
     * given; one radius rounds every corner, eight set each corner; a stroke when strokeWidth > 0.
     */
    public static Drawable createBackground(int shape, int color, int[] cornerRadii, int[] gradientColors,
                                            int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (gradientColors != null && gradientColors.length >= 2) {
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(color);
        }
        if (cornerRadii != null) {
            if (cornerRadii.length == 1) {
                drawable.setCornerRadius(cornerRadii[0]);
            } else if (cornerRadii.length == 8) {
                float[] radii = new float[8];
                for (int i = 0; i < 8; i++) {
                    radii[i] = cornerRadii[i];
                }
                drawable.setCornerRadii(radii);
            }
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
