/*
 * Draws a vertical seek bar filled from the bottom: a rounded track, a filled segment and a
 * circular thumb whose diameter is the view width. The track is inset by half the width at top and
 * bottom, so the thumb stays inside the view at both ends. A touch down decides whether dragging
 * is allowed, each move turns the y position into a value from 0 to maxValue, and the listener
 * gets start, change and stop callbacks. Colour and size setters only store values; setProgress is
 * the one that redraws.
 */
package com.torsavia.cast.xcast.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torsavia.cast.xcast.StyleableAttrs;

import app.concurrent.ScreenUtils;

public class VerticalProgressBar extends View {
    /**
     * Last touch position in pixels, updated on every event.
     */
    int touchX;
    int touchY;
    private int progressBgColor;
    private int trackColor;
    private int thumbColor;
    private int cornerRadius;
    private int progressWidth;
    private int maxValue;
    private int progressValue;
    private Paint paint;
    private boolean dragging;
    private OnSeekChangeListener seekListener;

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * With height 200 and width 20, a down event at y from 10 to 190 enables dragging; anything
     * outside disables it until the next down.
     */
    private void updateDragging(int touchX, int touchY) {
        // only drag when the touch starts within the track
        dragging = !(touchY < getMeasuredWidth() / 2 || touchY > getMeasuredHeight() - getMeasuredWidth() / 2);
    }

    private void drawTrack(Canvas canvas) {
        // draw track
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(trackColor);
        // Centred horizontally with width progressWidth, running from half the view width below
        // the top to the same distance above the bottom.
        canvas.drawRoundRect(new RectF(
                getMeasuredWidth() / 2 - progressWidth / 2,
                getMeasuredWidth() / 2,
                getMeasuredWidth() / 2 + progressWidth / 2,
                getMeasuredHeight() - getMeasuredWidth() / 2),
                cornerRadius, cornerRadius, paint);
    }

    private void drawProgress(Canvas canvas) {
        // draw progress
        paint.setColor(progressBgColor);
        canvas.save();
        // Flipping the y axis lets the fill grow from the bottom, e.g. height 200, width 20 and 50
        // percent fill flipped y 10 to 100, which is screen y 100 to 190.
        canvas.translate(0, getMeasuredHeight());
        canvas.scale(1, -1);
        canvas.drawRoundRect(new RectF(
                        getMeasuredWidth() / 2 - progressWidth / 2,
                        getMeasuredWidth() / 2,
                        getMeasuredWidth() / 2 + progressWidth / 2,
                        getProgressPercent() * (getMeasuredHeight() - getMeasuredWidth()) + getMeasuredWidth() / 2),
                cornerRadius, cornerRadius, paint);

        canvas.restore();
    }

    private void drawThumb(Canvas canvas) {
        canvas.save();
        canvas.translate(0, getMeasuredHeight());
        canvas.scale(1, -1);
        int l, t, r, b;
        r = getMeasuredWidth();
        l = 0;

        //逐渐上移
        float realProgress = getProgressPercent() * (getMeasuredHeight() - getMeasuredWidth());
        // In flipped coordinates the thumb box spans realProgress to realProgress plus the width,
        // so its centre sits at the top of the fill, e.g. 100 pixels up at 50 percent in a 200 by
        // 20 view.
        t = (int) (realProgress + getMeasuredWidth());
        b = (int) realProgress;

        Rect rect = new Rect(l, t, r, b);
        paint.setColor(thumbColor);
        canvas.drawCircle(rect.centerX(), rect.centerY(), getMeasuredWidth() / 2, paint);
        canvas.restore();
    }

    private void readAttributes(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        // No default style is passed; defaults are green progress and thumb, grey track, 2 dp
        // width, square corners, max 100 and progress 0.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.VerticalProgressBar);
        progressBgColor = a.getColor(StyleableAttrs.VerticalProgressBar_progressColor, Color.GREEN);
        trackColor = a.getColor(StyleableAttrs.VerticalProgressBar_trackColor, Color.GRAY);
        thumbColor = a.getColor(StyleableAttrs.VerticalProgressBar_thumbColor, Color.GREEN);

        int defaultPw = ScreenUtils.dpToPx(getContext(), 2.0F);
        progressWidth = a.getDimensionPixelSize(StyleableAttrs.VerticalProgressBar_progressWidth, defaultPw);
        cornerRadius = a.getDimensionPixelSize(StyleableAttrs.VerticalProgressBar_cornerRadius, 0);
        maxValue = a.getInteger(StyleableAttrs.VerticalProgressBar_max, 100);
        progressValue = a.getInteger(StyleableAttrs.VerticalProgressBar_progress, 0);

        a.recycle();
    }

    private float getProgressPercent() {
        // Float division gives a fraction, e.g. progress 25 of max 100 gives 0.25.
        return (progressValue * 1f / maxValue);
    }

    public int getMax() {
        return maxValue;
    }

    public int getProgress() {
        return progressValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass result is replaced below; without an exact size the bar falls back to 4
        // dp wide and 100 dp tall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int w = modeW == MeasureSpec.EXACTLY ? widthSize : ScreenUtils.dpToPx(getContext(), 4.0F);

        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int h = modeH == MeasureSpec.EXACTLY ? heightSize : ScreenUtils.dpToPx(getContext(), 100.0F);
        setMeasuredDimension(w, h);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Nothing is cached here; drawing and touch handling read the measured size directly.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getAction();
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        switch (act) {
            case MotionEvent.ACTION_DOWN:
                updateDragging(touchX, touchY);
                if (seekListener != null) seekListener.onStartTrackingTouch(this);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Distance above the bottom inset scaled to 0-maxValue, e.g. height 200,
                    // width 20, max 100, touchY 100 -> 90 / 180 * 100 = 50.
                    int relTouchY = getMeasuredHeight() - touchY - getMeasuredWidth() / 2;
                    // The result is truncated; values above the top or below the bottom are
                    // rejected by setProgress, yet the change callback still fires with the
                    // unchanged value.
                    int progress = (int) (relTouchY * 1.0f / (getMeasuredHeight() - getMeasuredWidth()) * maxValue);
                    setProgress(progress);
                    if (seekListener != null) seekListener.onProgressChanged(this, progressValue);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (seekListener != null) seekListener.onStopTrackingTouch(this);
                break;
        }
        // Every event is consumed, so the view keeps receiving the gesture even when dragging was
        // not enabled.
        return true;
    }

    public void setBackground(int color) {
        // An overload taking a colour, distinct from the drawable setter; it sets the track colour
        // only and does not redraw.
        trackColor = color;
    }

    public void setCornorRadius(int rad) {
        cornerRadius = rad;
    }

    public void setMax(int max) {
        maxValue = max;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        seekListener = listener;
    }

    public void setProgress(int progress) {
        // Out-of-range values are ignored, leaving the old progress and no redraw.
        if (progress < 0 || progress > maxValue) {
            return;
        }
        progressValue = progress;
        invalidate();
    }

    public void setProgressBg(int color) {
        progressBgColor = color;
    }

    public void setProgressWitdh(int w) {
        progressWidth = w;
    }

    public void setThumbColor(int color) {
        thumbColor = color;
    }

    /**
     * Callbacks fired from onTouchEvent: start on down, change on each move while dragging, stop
     * on up.
     */
    public interface OnSeekChangeListener {
        void onStopTrackingTouch(VerticalProgressBar verticalProgressBar);

        void onProgressChanged(VerticalProgressBar verticalProgressBar, int progress);

        void onStartTrackingTouch(VerticalProgressBar verticalProgressBar);
    }
}
