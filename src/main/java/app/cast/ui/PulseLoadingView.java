/*
 * Draws a full-screen loading scene: three concentric circles centred on an anchor view pulse in
 * size around an icon, with an optional title and subtitle at fixed offsets. start() posts a
 * runnable that every 16 ms advances pulseStep, recomputes the radii and invalidates, until stop()
 * sets the flag it checks. setAnchor reads the anchor's on-screen bounds on a later pass; until
 * then the bounds are empty and everything is centred at x 0. Every centre subtracts the status
 * bar height to turn screen coordinates into this view's coordinates.
 */
package app.cast.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.concurrent.BitmapUtils;
import app.concurrent.ScreenUtils;

import com.torsavia.cast.xcast.ColorIds;

public class PulseLoadingView extends View {
    private int outerRadius;
    private int middleRadius;
    private int innerRadius;
    /**
     * Pixels subtracted, halved, from every radius; it moves between -2 and about 20dp.
     */
    private int pulseStep;
    private int viewWidth;
    private int viewHeight;
    private Rect anchorBounds;
    /**
     * Starts false, so the first frame takes pulseStep from 0 to -2, and only then does the
     * direction flip to growing.
     */
    private boolean growing;
    private boolean stopped;
    private boolean running;
    private View anchorView;
    private Paint paint;
    private TextPaint textPaint;
    private Bitmap icon;
    private StaticLayout titleLayout;
    private StaticLayout subtitleLayout;
    private String title;
    private String subtitle;

    public PulseLoadingView(Context context) {
        this(context, null);
    }

    public PulseLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PulseLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        // Flag value 5 combines anti-aliasing (1) and dithering (4) for both paints.
        paint = new Paint(5);
        textPaint = new TextPaint(5);
        paint.setStyle(Paint.Style.FILL);
        anchorBounds = new Rect();
    }

    private void updateStep() {
        // Upper bound for pulseStep in pixels; at density 2 it is 40, so a growth phase lasts
        // about 40 frames (about 640 ms) and a shrink phase about 20.
        int stepSize = ScreenUtils.dpToPx(getContext(), 20f);

        // Grows one pixel per frame and shrinks two, reversing at the bounds
        if (growing) {
            ++pulseStep;
        } else {
            pulseStep -= 2;
        }

        // Radii are recomputed before the direction checks, so the frame that reaches a bound is
        // drawn at that bound.
        updateRadii();
        if (pulseStep >= stepSize) {
            growing = false;
        }

        if (pulseStep <= 0) {
            growing = true;
        }
    }

    /**
     * Radii follow the display width, not the view size. Example: display 1080 px, density 3,
     * pulseStep 10 gives outerRadius 540 - 5 = 535, middleRadius 90 - 5 = 85 and innerRadius 85 -
     * 60 = 25.
     */
    private void updateRadii() {
        int displayWidth = ScreenUtils.getDisplayWidth(getContext());
        outerRadius = displayWidth / 2 - pulseStep / 2;
        middleRadius = ScreenUtils.getDisplayWidth(getContext()) / 12 - pulseStep / 2;
        innerRadius = middleRadius - ScreenUtils.dpToPx(getContext(), 20f);
    }

    /**
     * Largest circle, in the accent colour at alpha 242 of 255.
     */
    private void drawOuterRing(Canvas canvas) {
        paint.setColor(getResources().getColor(ColorIds.accent));
        paint.setAlpha(242);
        canvas.drawCircle(anchorBounds.centerX(),
                anchorBounds.centerY() - ScreenUtils.getStatusBarHeight(getResources()),
                outerRadius, paint);
    }

    /**
     * Despite the method name, this draws the smallest circle, innerRadius, in white at alpha 178.
     */
    private void drawMiddleRing(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setAlpha(178);
        canvas.drawCircle(anchorBounds.centerX(),
                anchorBounds.centerY() - ScreenUtils.getStatusBarHeight(getResources()),
                innerRadius,
                paint);
    }

    /**
     * Draws the middleRadius circle in white at alpha 128.
     */
    private void drawInnerRing(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setAlpha(128);
        canvas.drawCircle(anchorBounds.centerX(),
                anchorBounds.centerY() - ScreenUtils.getStatusBarHeight(getResources()),
                middleRadius,
                paint);
    }

    private void drawIcon(Canvas canvas) {
        // Draws nothing until setIcon has produced a bitmap, and draws nothing once that bitmap is
        // recycled.
        if (icon == null || icon.isRecycled()) return;

        canvas.drawBitmap(icon,
                anchorBounds.centerX() - icon.getWidth() / 2,
                anchorBounds.centerY() - icon.getHeight() / 2 -
                    ScreenUtils.getStatusBarHeight(getResources()),
                null);
    }

    private void drawTexts(Canvas canvas) {
        if (title != null) {
            drawTitle(canvas);
        }

        if (subtitle != null) {
            drawSubtitle(canvas);
        }
    }

    /**
     * Wraps the title to a width equal to the anchor's centre x and draws it 40dp from the left
     * and 92dp from the top. The layout is rebuilt every frame and kept in titleLayout for
     * drawSubtitle.
     */
    private void drawTitle(Canvas canvas) {
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(255);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics()));
        canvas.save();

        float yOffset = ScreenUtils.dpToPx(getContext(), 92f);

        canvas.translate(ScreenUtils.dpToPx(getContext(), 40f), yOffset);
        // Line spacing is 1x plus an extra 5dp per line, with font padding included.
        titleLayout = new StaticLayout(title, textPaint,
                anchorBounds.centerX(),
                Layout.Alignment.ALIGN_NORMAL, 1f,
                ScreenUtils.dpToPx(getContext(), 5f), true);
        titleLayout.draw(canvas);
        canvas.restore();
    }

    private void drawSubtitle(Canvas canvas) {
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(229);
        canvas.save();

        float xOffset = ScreenUtils.dpToPx(getContext(), 40f);
        // titleLayout comes from drawTitle, so the subtitle is placed 100dp plus that frame's
        // title height (zero when there is no title) down.
        float yOffset = ScreenUtils.dpToPx(getContext(), 100f)
                + (title != null ? titleLayout.getHeight() : 0);

        canvas.translate(xOffset, yOffset);
        // textPaint is shared with drawTitle, so the 14dp size must be set here before the layout
        // measures the text.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                14.0f, getResources().getDisplayMetrics()));

        subtitleLayout = new StaticLayout(subtitle, textPaint,
                anchorBounds.centerX(),
                Layout.Alignment.ALIGN_NORMAL, 1.0f,
                ScreenUtils.dpToPx(getContext(), 5f), true);
        subtitleLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns this for chaining. The bounds are read in a posted runnable so the anchor has been
     * laid out; passing null leaves the previous bounds in place.
     */
    public PulseLoadingView setAnchor(View view) {
        anchorView = view;
        if (view != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    anchorView.getGlobalVisibleRect(anchorBounds);
                }
            });
        }

        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn largest first: the accent circle, then the middleRadius circle, then the smaller
        // innerRadius one, so each smaller circle shows over the larger; the icon and text go on
        // top.
        drawOuterRing(canvas);
        drawInnerRing(canvas);
        drawMiddleRing(canvas);
        drawIcon(canvas);
        drawTexts(canvas);
    }

    /**
     * Whatever the mode, the measured size is the size carried in each spec, so wrap_content fills
     * the whole space the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int height;

        if (widthMode != View.MeasureSpec.EXACTLY) {
            width = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec),
                    View.MeasureSpec.EXACTLY);
        } else {
            width = widthMeasureSpec;
        }

        if (heightMode != View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec),
                    View.MeasureSpec.EXACTLY);
        } else {
            height = heightMeasureSpec;
        }

        setMeasuredDimension(View.MeasureSpec.getSize(width), View.MeasureSpec.getSize(height));
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Radii do not depend on the new size; this only refreshes them for the current pulseStep.
        updateRadii();
    }

    /**
     * The first step runs on the next UI pass; after that the runnable re-posts itself with a 16
     * ms delay.
     */
    public void start() {
        stopped = false;
        running = true;
        // Re-posts itself once a frame (16 ms) until stop() is called
        post(new Runnable() {
            @Override
            public void run() {
                // stop() only sets the flag, so the chain ends the next time this runnable runs
                // and sees it.
                if (stopped) {
                    removeCallbacks(this);
                    return;
                }

                removeCallbacks(this);
                updateStep();
                invalidate();
                postDelayed(this, 16);
            }
        });
    }

    public void stop() {
        stopped = true;
        running = false;
    }

    /**
     * Rasterises the vector resource at its intrinsic size. VectorDrawableCompat.create returns
     * null for a resource that is not a vector, so iconRes must name a vector drawable.
     */
    public void setIcon(int iconRes) {
        var drawable = VectorDrawableCompat.create(getResources(), iconRes, null);
        var width = drawable.getIntrinsicWidth();
        var height = drawable.getIntrinsicHeight();
        icon = BitmapUtils.toBitmap(drawable, new BitmapUtils.Size(width, height));
    }

    /**
     * Takes effect on the next redraw; null hides the subtitle.
     */
    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    /**
     * Takes effect on the next redraw; null hides the title, and the subtitle then sits 100dp down
     * with no title height added.
     */
    public void setTitle(String str) {
        this.title = str;
    }
}
