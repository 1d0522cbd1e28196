/*
 * Holds the hint view, the anchor's bounds, an alignment flag and the overlay, and when run passes
 * them to the static HintOverlay.positionHint.
 */
package app.cast.ui;

import android.graphics.Rect;
import android.view.View;

/**
 * Posted after the hint bubble is added, so that HintOverlay.positionHint reads its measured height.
 */
public final class PositionHintTask implements Runnable {
    private final View hintView;
    /**
     * Only the reference is stored, so changes made to this Rect before the task runs are what
     * positionHint receives.
     */
    private final Rect anchorBounds;
    private final boolean rightAligned;
    private final HintOverlay overlay;

    public PositionHintTask(View hintView, Rect anchorBounds, boolean rightAligned, HintOverlay overlay) {
        this.hintView = hintView;
        this.anchorBounds = anchorBounds;
        this.rightAligned = rightAligned;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        HintOverlay.positionHint(hintView, anchorBounds, rightAligned, overlay);
    }
}
