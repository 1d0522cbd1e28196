/*
 * Paints soft shadow pieces onto a Canvas. drawCorner fills an arc wedge with a radial gradient,
 * and drawEdge fills a strip with a linear gradient. Each applies the caller's matrix inside a
 * save/restore pair. Both use three shades of one base color at falling alpha, which setBaseColor
 * sets. The color and stop arrays are static, so each call refills them before it builds its
 * shader.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {
    /**
     * Static scratch arrays shared by every instance; each draw call writes its colors just before
     * creating the shader.
     */
    private static final int[] linearColors = new int[3];
    private static final float[] linearStops = {0.0f, 0.5f, 1.0f};
    private static final int[] radialColors = new int[4];
    /**
     * Stops 0 and 3 stay at 0 and 1, and drawCorner rewrites stops 1 and 2 from the shadow size on
     * each call.
     */
    private static final float[] radialStops = {0.0f, 0.0f, 0.5f, 1.0f};
    private int darkColor;
    private Paint erasePaint;
    private final Paint cornerPaint;
    private final Paint edgePaint;
    private int lightColor;
    private int midColor;
    private final Path path;
    private final Paint shadowPaint;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int baseColor) {
        this.path = new Path();
        this.erasePaint = new Paint();
        this.shadowPaint = new Paint();
        // Must come after shadowPaint is created, because setBaseColor sets that paint's color.
        setBaseColor(baseColor);
        this.erasePaint.setColor(Color.TRANSPARENT);
        Paint paint = new Paint(Paint.DITHER_FLAG);
        this.cornerPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        // The Paint copy constructor gives edgePaint the same dither flag and fill style as
        // cornerPaint.
        this.edgePaint = new Paint(paint);
    }

    public void drawCorner(Canvas canvas, Matrix matrix, RectF rect, int shadowSize, float startAngle, float sweepAngle) {
        // A negative sweep keeps rect as given and draws reversed colors with no clipping.
        // Otherwise the wedge is clipped out, and rect grows by shadowSize on every side.
        boolean negativeSweep = sweepAngle < 0.0f;
        Path path = this.path;
        if (negativeSweep) {
            int[] iArr = radialColors;
            iArr[0] = 0;
            iArr[1] = this.lightColor;
            iArr[2] = this.midColor;
            iArr[3] = this.darkColor;
        } else {
            // rewind clears the reused path, which then holds the closed wedge from the center
            // along the arc, the region clipped out before drawing.
            path.rewind();
            path.moveTo(rect.centerX(), rect.centerY());
            path.arcTo(rect, startAngle, sweepAngle);
            path.close();
            float f3 = -shadowSize;
            rect.inset(f3, f3);
            int[] iArr2 = radialColors;
            iArr2[0] = 0;
            iArr2[1] = this.darkColor;
            iArr2[2] = this.midColor;
            iArr2[3] = this.lightColor;
        }
        // Example: a width of 40 gives a radius of 20. With shadowSize = 5 the stops become 0, 0.75,
        // 0.875 and 1, so the gradient covers the outer 5 pixels.
        float radius = rect.width() / 2.0f;
        // An empty or inverted width draws nothing, and the check comes before canvas.save so no
        // save is left open; rect and path may already have been changed.
        if (radius <= 0.0f) {
            return;
        }
        float shadowStart = 1.0f - (shadowSize / radius);
        float[] fArr = radialStops;
        fArr[1] = shadowStart;
        fArr[2] = ((1.0f - shadowStart) / 2.0f) + shadowStart;
        this.cornerPaint.setShader(new RadialGradient(rect.centerX(), rect.centerY(), radius, radialColors, fArr, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        if (!negativeSweep) {
            // Clipping out the wedge keeps the gradient from painting inside the arc's own area.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, this.erasePaint);
        }
        // useCenter true fills the slice back to the center, so the gradient covers the whole
        // wedge of the current rect.
        canvas.drawArc(rect, startAngle, sweepAngle, true, this.cornerPaint);
        canvas.restore();
    }

    /**
     * Mutates rect: top moves up by shadowSize and bottom stays put. Example: top 10, bottom 20
     * and shadowSize 4 give top 6, bottom 20.
     */
    public void drawEdge(Canvas canvas, Matrix matrix, RectF rect, int shadowSize) {
        float f = shadowSize;
        rect.bottom += f;
        rect.offset(0.0f, -f);
        int[] iArr = linearColors;
        iArr[0] = this.lightColor;
        iArr[1] = this.midColor;
        iArr[2] = this.darkColor;
        // Vertical gradient from the moved top down to the bottom: light at the top, mid halfway,
        // dark at the bottom.
        this.edgePaint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, iArr, linearStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rect, this.edgePaint);
        canvas.restore();
    }

    public Paint getShadowPaint() {
        return this.shadowPaint;
    }

    public void setBaseColor(int baseColor) {
        // Alpha 68, 20 and 0 out of 255 give dark, mid and fully transparent shades of the same
        // RGB, and the shadow paint takes the dark one.
        this.darkColor = ColorUtils.setAlphaComponent(baseColor, 68);
        this.midColor = ColorUtils.setAlphaComponent(baseColor, 20);
        this.lightColor = ColorUtils.setAlphaComponent(baseColor, 0);
        this.shadowPaint.setColor(this.darkColor);
    }
}
