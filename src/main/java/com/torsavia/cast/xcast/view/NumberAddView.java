/*
 * Draws a number as a row of equal-width character cells filled with an orange gradient, and rolls
 * the changed characters upward when a new target value arrives. setNumber builds currentCells for
 * the shown value. setToNumber builds targetCells, asks for a new layout when the total width
 * differs, and starts a 200 ms animator whose values move animOffset from 0 to the view height.
 * When the animator ends or is cancelled, toNumber becomes number and setNumber rebuilds the
 * cells, so the target row becomes the resting row. Cell widths come from the widest glyph among
 * the digits and the comma.
 */
package com.torsavia.cast.xcast.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.torsavia.cast.xcast.XCastContextWrapper;

import app.concurrent.ScreenUtils;

import app.cast.ui.NumberAddAnimatorListener;

import java.util.ArrayList;

/**
 * A custom view that displays a number and animates the digits that change when a target number is set.
 * Supports comma grouping for thousands separator and custom text size.
 */
public class NumberAddView extends View {

    /**
     * Lets code outside this class push an animator value into the private offset update, which
     * also triggers a redraw.
     */
    public static void applyAnimatorValue(NumberAddView self, ValueAnimator animator) {
        self.updateAnimOffset(animator);
    }

    /**
     * These static accessors are how the anonymous animator listener below reads and writes
     * private state of the outer instance.
     */
    static long readNumber(NumberAddView self) { return self.number; }

    static long readToNumber(NumberAddView self) { return self.toNumber; }

    static void writeAnimating(NumberAddView self, boolean b) { self.animating = b; }

    static void writeNumber(NumberAddView self, long n) { self.number = n; }

    static void writeAnimOffset(NumberAddView self, float v) { self.animOffset = v; }

    /**
     * One drawn character and its horizontal advance in pixels; equality looks only at the
     * character, which is how onDraw decides whether a position changes.
     */
    static class GlyphCell {
        int advance;
        char character;

        public String toText() {
            return character + "";
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof GlyphCell) {
                return ((GlyphCell) o).character == character;
            }
            return super.equals(o);
        }
    }

    private ValueAnimator animator;
    /**
     * Upward shift in pixels for changing positions, running from 0 to viewHeight during an
     * animation and reset to 0 afterward.
     */
    private float animOffset;
    /**
     * Cached widest glyph width; 0 means not yet measured.
     */
    private int maxCharWidth;
    /**
     * True from animator start until its end or cancel; it blocks a second animation and keeps
     * targetCells when setNumber runs.
     */
    private boolean animating;
    /**
     * Raw lists of GlyphCell objects for the shown value and the target value, ordered left to
     * right.
     */
    private ArrayList currentCells;
    private ArrayList targetCells;


    private long number = 0;
    private long toNumber = 0;
    private int viewWidth, viewHeight;
    private Paint paint;
    private int textColor = Color.BLACK;
    /**
     * Default size of 22 sp, converted to pixels with the application context.
     */
    private int textSize = ScreenUtils.spToPx(XCastContextWrapper.getAppContext(), 22.0F);
    private boolean grouping;

    public NumberAddView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberAddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private String formatNumber(long number) {
        if (grouping) {
            return groupDigits(number);
        }
        return "" + number;
    }

    /**
     * Adds a comma after every position that has a multiple of three digits to its right, e.g.
     * 1234567 has length 7, so commas follow indices 0 and 3, giving 1,234,567.
     */
    private String groupDigits(long number) {
        StringBuilder stringBuilder = new StringBuilder();
        String num = "" + number;
        for (int i = 0; i < num.length(); i++) {
            char c = num.charAt(i);
            stringBuilder.append(c);
            if (i != num.length() - 1 && ((num.length() - 1 - i) % 3 == 0)) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Measures each of the eleven sample characters with the current paint and keeps the largest,
     * so every cell gets the same advance and digits do not shift as they change.
     */
    private int getMaxCcWidth() {
        if (maxCharWidth == 0) {
            String testSample = "0123456789,";
            // test char width
            for (int i = 0; i < testSample.length(); i++) {
                maxCharWidth = Math.max((int) paint.measureText("" + testSample.charAt(i)), maxCharWidth);
            }
        }
        return maxCharWidth;
    }

    /**
     * Sums the advances of the shown cells; setToNumber compares this with the target width to
     * decide whether layout must run again.
     */
    private int getNumberWidth() {
        if (currentCells.isEmpty()) {
            return 0;
        }
        int w = 0;
        for (Object obj : currentCells) {
            if (obj instanceof GlyphCell) {
                w += ((GlyphCell) obj).advance;
            }
        }
        return w;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        // Both constructors reach initPaint, so the lists exist before any setter can use them.
        currentCells = new ArrayList();
        targetCells = new ArrayList();
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/proximanova_bold.ttf"));
    }

    private void updateAnimOffset(ValueAnimator a) {
        // The animator is built with ofInt, so the value is an Integer; its text form is parsed
        // into a float offset.
        animOffset = Float.parseFloat(a.getAnimatedValue().toString());
        invalidate();
    }

    private void startAnimation() {
        if (number == toNumber) {
            return;
        }
        // When a run is in progress the new target cells are already stored, and the running end
        // handler adopts the latest toNumber.
        if (animating) {
            return;
        }

        // height for an animation
        int animHeight = viewHeight;

        // The offset runs over one full view height in 200 ms; viewHeight comes from onSizeChanged
        // and is 0 before the first layout.
        animator = ValueAnimator.ofInt(0, animHeight).setDuration(200);
        animator.addUpdateListener(new NumberAddAnimatorListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // setNumber runs while animating is still true, so targetCells is kept; it now
                // matches currentCells position by position, so onDraw draws each cell as a single
                // row.
                writeNumber(NumberAddView.this, readToNumber(NumberAddView.this));
                writeAnimOffset(NumberAddView.this, 0);
                setNumber(readNumber(NumberAddView.this));
                writeAnimating(NumberAddView.this, false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                writeNumber(NumberAddView.this, readToNumber(NumberAddView.this));
                writeAnimOffset(NumberAddView.this, 0);
                setNumber(readNumber(NumberAddView.this));
                writeAnimating(NumberAddView.this, false);
            }
        });
        animator.start();
        animating = true;
    }

    public long getNumber() {
        return number;
    }

    public int getTextSize() {
        return textSize;
    }

    public long getToNumber() {
        return toNumber;
    }

    public void setGrouping(boolean grouping) {
        this.grouping = grouping;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(textSize);
        // Diagonal gradient from the top-left to the bottom-right corner, rebuilt on every draw
        // from the cached size.
        LinearGradient lg = new LinearGradient(0, 0, viewWidth, viewHeight,
                new int[]{Color.parseColor("#FC9722"), Color.parseColor("#FE6600")},
                null, Shader.TileMode.REPEAT);
        paint.setShader(lg);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Positions are paired only up to the shorter list; with no target cells yet, the first
        // branch draws the shown value as it is.
        int max = Math.min(currentCells.size(), targetCells.size());
        if (max == 0) {
            for (int i = 0; i < currentCells.size(); i++) {
                GlyphCell current = (GlyphCell) currentCells.get(i);
                int prevW = 0;
                // The x position is the sum of earlier advances, which with equal advances is i
                // times the widest glyph width.
                for (int j = 0; j < i; j++) {
                    prevW += ((GlyphCell) currentCells.get(j)).advance;
                }
                // The baseline sits the font's bottom extent above the view's bottom edge.
                canvas.drawText(current.toText(), prevW, viewHeight - fontMetricsInt.bottom, paint);
            }
        } else {
            for (int i = 0; i < max; i++) {
                GlyphCell current = (GlyphCell) currentCells.get(i);
                GlyphCell target = (GlyphCell) targetCells.get(i);
                int prevW = 0;
                for (int j = 0; j < i; j++) {
                    prevW += ((GlyphCell) currentCells.get(j)).advance;
                }
                if (current.equals(target)) {
                    // draw only one row
                    canvas.drawText(current.toText(), prevW, viewHeight - fontMetricsInt.bottom, paint);
                } else {
                    // draw both rows, shifted by the animation offset
                    canvas.drawText(current.toText(), prevW, viewHeight - fontMetricsInt.bottom - animOffset, paint);
                    // The target row sits one view height below the current row and reaches the
                    // resting baseline when the offset equals viewHeight, e.g. height 60 and
                    // offset 30 put the current row 30 pixels above rest and the target 30 below.
                    canvas.drawText(target.toText(), prevW, viewHeight * 2 - fontMetricsInt.bottom - animOffset, paint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            paint.setTextSize(textSize);
            // Without an exact width, the longer of the shown and target strings times the widest
            // glyph is used, e.g. "1,234" at 14 pixels per cell gives 70.
            width = (int) Math.max(formatNumber(number).length() * getMaxCcWidth(), formatNumber(toNumber).length() * getMaxCcWidth());
        }

        // Two dp of slack are added in every mode, including an exact width.
        width += ScreenUtils.dpToPx(getContext(), 2.0F);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            paint.setTextSize(textSize);
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Height is the font's ascent-to-descent span unless the parent fixes it.
            height = fontMetricsInt.descent - fontMetricsInt.ascent;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw and startAnimation, which read these fields instead of querying the
        // view.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setNumber(long number) {
        this.number = number;
        String numStr = formatNumber(number);
        paint.setTextSize(textSize);
        currentCells.clear();
        // During an animation targetCells is kept so onDraw can go on pairing positions.
        if (!animating) {
            targetCells.clear();
        }
        for (char c : numStr.toCharArray()) {
            GlyphCell cell = new GlyphCell();
            cell.character = c;
            cell.advance = getMaxCcWidth();
            currentCells.add(cell);
        }
        invalidate();
    }

    public void setTextSize(int textSize) {
        // Only stores the size; the paint picks it up at the next draw, measure or number set, and
        // no redraw or layout is requested here.
        this.textSize = textSize;
    }

    public void setToNumber(long number) {
        this.toNumber = number;
        String numStr = formatNumber(number);
        paint.setTextSize(textSize);
        targetCells.clear();
        int w = 0;
        for (char c : numStr.toCharArray()) {
            GlyphCell cell = new GlyphCell();
            cell.character = c;
            cell.advance = getMaxCcWidth();
            w += cell.advance;
            targetCells.add(cell);
        }

        // A different width may no longer fit the measured size, so layout runs again and
        // onMeasure considers both strings.
        if (w != getNumberWidth()) {
            requestLayout();
        }

        startAnimation();
    }

    public void setTypeFace(Typeface typeface) {
        // Changes the paint directly without requesting a redraw.
        paint.setTypeface(typeface);
    }
}
