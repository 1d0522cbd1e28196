/*
 * Draws a circle filled with one colour and centred in the drawable's bounds, with alpha and
 * colour filter changes applied to its one Paint.
 */
package app.iptv;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {
    private final Paint paint;

    @Override
    public int getOpacity() {
        return -1;
    }

    /**
     * The int is the fill colour, handed straight to Paint.setColor.
     */
    public CircleDrawable(int i) {
        Paint paint = new Paint(5);
        this.paint = paint;
        paint.setColor(i);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(0);
        Rect bounds = getBounds();
        // The radius is half the smaller side. For bounds 0,0,100,60 the centre is 50,30
        // and the radius is 30.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, this.paint);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Filter and alpha both go to the shared paint, so they take effect on the next draw of
        // the circle.
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public void setAlpha(int i) {
        this.paint.setAlpha(i);
    }
}
