/*
 * Replaces a text range with the same characters redrawn in a fixed colour, 4dp below the
 * baseline. getSize fills the font metrics from the paint and returns the measured width of the
 * range, so the line keeps the height and spacing of unreplaced text.
 */
package app.cast.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import app.concurrent.ScreenUtils;

import com.torsavia.cast.xcast.XCastContextWrapper;

public class HighlightSpan extends ReplacementSpan {
    private int measuredWidth;

    @Override
    public void draw(Canvas drawCanvas, CharSequence text, int startIndex, int endIndex,
                          float xPos, int topY, int baselineY, int bottomY, Paint paint) {

        paint.setColor(Color.parseColor("#FF794010"));
        Context context = XCastContextWrapper.getAppContext();

        drawCanvas.drawText(text, startIndex, endIndex, xPos,
                baselineY + ScreenUtils.dpToPx(context, 4f),
                paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                            int startIndex, int endIndex,
                            Paint.FontMetricsInt fontMetrics) {

        var metrics = paint.getFontMetrics();

        // The framework passes null here when it only needs the width; when metrics are given they
        // are copied from the paint, truncated to int.
        if (fontMetrics != null) {
            fontMetrics.top = (int) metrics.top;
            fontMetrics.ascent = (int) metrics.ascent;
            fontMetrics.descent = (int) metrics.descent;
            fontMetrics.bottom = (int) metrics.bottom;
        }

        // Width covers only the replaced range, for example the characters from startIndex up to
        // endIndex.
        var width = paint.measureText(text, startIndex, endIndex);

        this.measuredWidth = (int) width;

        return measuredWidth;
    }
}
