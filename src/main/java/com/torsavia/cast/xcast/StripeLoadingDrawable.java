/*
 * Draws an endless loading bar: each draw paints a pill-shaped background, then a stripe in a
 * second color clipped to that pill, advances the stripe and calls invalidateSelf to request the
 * next frame. Stripe width and offset live in fields and grow by half the bar height per frame, so
 * the speed depends on frame rate and height rather than elapsed time.
 */
package com.torsavia.cast.xcast;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class StripeLoadingDrawable extends Drawable {
    private Paint stripePaint;
    private Path clipPath;

    private int stripeWidth;
    private int stripeOffset;

    private int backgroundColor = Color.parseColor("#FF333333");
    private int stripeColor = Color.parseColor("#FFFC9722");
    /**
     * Overall alpha from 0 to 255, scaled into each color's own alpha at draw time.
     */
    private int alpha = 255;

    public StripeLoadingDrawable() {
        initPaints();
    }

    private void initPaints() {
        stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        stripePaint.setStyle(Paint.Style.FILL);

        clipPath = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        clipPath.reset();
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        // A corner radius of height/2 rounds the ends fully; integer division means height 9 gives
        // radius 4.
        clipPath.addRoundRect(new RectF(0, 0, width, height), height / 2, height / 2, Path.Direction.CCW);

        stripePaint.setStrokeWidth(height);
        stripePaint.setColor(backgroundColor);
        // Example: background alpha 255 with overall alpha 128 gives 255*128/255 = 128.
        stripePaint.setAlpha(Color.alpha(backgroundColor) * alpha / 255);
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2, height / 2, stripePaint);

        // The stripe grows and moves by half the height each frame, restarting once it passes the right edge
        stripeWidth += height / 2;
        stripePaint.setColor(stripeColor);
        stripePaint.setAlpha(Color.alpha(stripeColor) * alpha / 255);
        int saveCount = canvas.save();
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        canvas.drawRoundRect(new RectF(stripeOffset, 0, stripeOffset + stripeWidth, height), height / 2, height / 2, stripePaint);
        canvas.restoreToCount(saveCount);

        // With width 300 and height 20 the offset grows by 10 per frame; the 30th frame draws the
        // stripe from 290 with width 300, then both reset to 0.
        stripeOffset += height / 2;
        if (stripeOffset >= width) {
            stripeOffset = 0;
            stripeWidth = 0;
        }

        // Asks the callback for another frame at once, so the bar keeps animating as long as a
        // callback is attached.
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        stripePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        stripePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the colors and alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
    }
}
