/*
 * Renders a drawable into a fresh ARGB_8888 bitmap by stretching its bounds over the whole canvas
 * and drawing it once.
 */
package app.concurrent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Draws a drawable into a new bitmap of the given size.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static final class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static Bitmap toBitmap(Drawable drawable, Size size) {
        // Each side is raised to at least 1 because createBitmap rejects zero or negative sizes; a
        // 0 by 40 size gives a 1 by 40 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size.width), Math.max(1, size.height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
