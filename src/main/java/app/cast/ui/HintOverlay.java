/*
 * Dims the screen with a translucent layer and points at a target view with an accent-coloured
 * line and arrow leading from a text bubble. setHintText must run first to inflate the bubble.
 * showHintFor then posts a task that moves the target into the overlay at the anchor's on-screen
 * position and adds the bubble, and a second posted task places the bubble once it has a height
 * and turns the arrow on. drawArrow runs after children draw, from onDrawForeground and also from
 * dispatchDraw when AppUtils.isAvailable() is false.
 */
package app.cast.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.concurrent.AppUtils;
import theme.ThemeUtils;

import com.torsavia.cast.xcast.ColorIds;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;

public final class HintOverlay extends RelativeLayout {
    private final Context context;
    private View anchorView;
    private View hintView;
    /**
     * Set only by positionHint, so drawArrow draws nothing until the bubble has been measured and
     * placed.
     */
    private boolean arrowVisible;
    private final Paint paint;
    private final Path linePath;
    private final Path arrowPath;
    private final Path circlePath;

    public HintOverlay(Context context) {
        super(context);
        this.context = context;

        // Flag value 5 combines anti-aliasing (1) and dithering (4).
        paint = new Paint(5);
        paint.setColor(getResources().getColor(ColorIds.accent));
        setBackgroundColor(Color.parseColor("#99000000"));

        linePath = new Path();
        arrowPath = new Path();
        circlePath = new Path();
    }

    private void drawArrow(Canvas canvas) {
        if (anchorView == null || hintView == null || !arrowVisible) {
            return;
        }

        Rect anchorBounds = new Rect();
        anchorView.getGlobalVisibleRect(anchorBounds);

        Rect hintBounds = new Rect();
        hintView.getGlobalVisibleRect(hintBounds);
        linePath.reset();

        // Line runs from the bottom of the hint down to the anchor's centre line, then across to its left edge
        PointF arrowStart = new PointF(hintBounds.centerX(), hintView.getY() + hintView.getHeight());
        PointF arrowMid = new PointF(arrowStart.x, anchorBounds.centerY());
        // The line ends resolveThemeAttr(7) pixels to the right of the anchor's left edge, which
        // is also where both circles are centred.
        PointF arrowEnd = new PointF((float) anchorBounds.left + ThemeUtils.resolveThemeAttr(7), anchorBounds.centerY());

        linePath.moveTo(arrowStart.x, arrowStart.y);
        linePath.lineTo(arrowStart.x, arrowMid.y);
        linePath.lineTo(arrowEnd.x, arrowEnd.y);

        // One paint draws the line, arrowhead and circles, so style and alpha are set before each
        // shape.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ThemeUtils.resolveThemeAttr(2));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeMiter(10.0f);
        canvas.drawPath(linePath, paint);

        // Filled triangle whose base spans resolveThemeAttr(8) on each side of the line's start
        // and whose tip points down toward the anchor.
        arrowPath.reset();
        arrowPath.moveTo(arrowStart.x, arrowStart.y);
        arrowPath.lineTo(arrowStart.x - ThemeUtils.resolveThemeAttr(8), arrowStart.y);
        arrowPath.lineTo(arrowStart.x, arrowStart.y + ThemeUtils.resolveThemeAttr(8));
        arrowPath.lineTo(arrowStart.x + ThemeUtils.resolveThemeAttr(8), arrowStart.y);
        arrowPath.close();

        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(arrowPath, paint);

        // First a halo with radius resolveThemeAttr(6) at alpha 51 (20% of 255), then a dot with
        // radius resolveThemeAttr(4) at full alpha; ending at 255 leaves the paint opaque for the
        // next frame's line.
        circlePath.reset();
        circlePath.addCircle(arrowEnd.x, arrowEnd.y, ThemeUtils.resolveThemeAttr(6), Path.Direction.CCW);
        paint.setAlpha(51);
        canvas.drawPath(circlePath, paint);

        circlePath.reset();
        circlePath.addCircle(arrowEnd.x, arrowEnd.y, ThemeUtils.resolveThemeAttr(4), Path.Direction.CCW);
        paint.setAlpha(255);
        canvas.drawPath(circlePath, paint);
    }

    /**
     * Moves placeholderView into the overlay at rootView's on-screen top-left, so placeholderView
     * must have no parent or addView throws. The bubble, if setHintText has run, is added too and
     * positioned on a later pass, because its height is still zero here.
     */
    public static void attachPlaceholder(View rootView, View placeholderView, HintOverlay overlay, boolean rightAligned) {
        Rect anchorBounds = new Rect();
        rootView.getGlobalVisibleRect(anchorBounds);

        // Keeps an existing id and otherwise generates one, so the view always has an id once it
        // is inside the overlay.
        int viewId = placeholderView.getId() != View.NO_ID
                ? placeholderView.getId()
                : View.generateViewId();
        placeholderView.setId(viewId);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        overlay.addView(placeholderView, layoutParams);

        float xPos = anchorBounds.left;
        placeholderView.setX(xPos);
        placeholderView.setY(anchorBounds.top);

        View hintView = overlay.hintView;
        if (hintView != null) {
            overlay.addView(hintView, new RelativeLayout.LayoutParams(-2, -2));
            hintView.post(new PositionHintTask(hintView, anchorBounds, rightAligned, overlay));
        }
    }

    /**
     * Puts the bubble's bottom resolveThemeAttr(48) above the anchor's top; for example an anchor
     * top of 800 with that offset resolving to 144 and a 120 px bubble gives y = 536. x is
     * resolveThemeAttr(0) when right-aligned and resolveThemeAttr(52) otherwise. It then enables
     * the arrow and redraws.
     */
    public static void positionHint(View hintView, Rect anchorBounds, boolean rightAligned, HintOverlay overlay) {
        float xOffset = ThemeUtils.resolveThemeAttr(48);

        float yPos = anchorBounds.top - xOffset - hintView.getHeight();
        hintView.setY(yPos);

        int paddingAttr = rightAligned ? 0 : 52;
        float width = ThemeUtils.resolveThemeAttr(paddingAttr);
        hintView.setX(width);

        overlay.arrowVisible = true;
        overlay.invalidate();
    }

    /**
     * anchor supplies the position and targetView is what gets moved into the overlay and pointed
     * at; the work is posted so anchor's bounds are read after layout.
     */
    public final void showHintFor(View anchor, View targetView, boolean rightAligned) {
        anchorView = targetView;
        anchor.post(new AttachPlaceholderTask(anchor, targetView, this, rightAligned));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // When this returns early, the arrow is drawn only from onDrawForeground.
        if (AppUtils.isAvailable()) return;

        drawArrow(canvas);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);

        drawArrow(canvas);
    }

    public final void setHintText(String text) {
        // Inflated without a parent and attached only in attachPlaceholder, so this must run
        // before the task posted by showHintFor.
        hintView = LayoutInflater.from(context).inflate(LayoutIds.hintBubble, null, false);
        if (hintView != null) {
            var textView = (TextView) hintView.findViewById(ViewIds2.hintText);
            if (textView != null) {
                textView.setText(text);
            }
        }
    }
}
