/*
 * Holds an anchor, a placeholder view, an overlay and an alignment flag, and when run hands all
 * four unchanged to the static HintOverlay.attachPlaceholder.
 */
package app.cast.ui;

import android.view.View;

/**
 * Posted on the anchor, so that HintOverlay.attachPlaceholder reads its bounds after layout.
 */
public final class AttachPlaceholderTask implements Runnable {
    private final View anchor;
    private final View placeholderView;
    private final HintOverlay overlay;
    /**
     * Passed through untouched; its effect is decided by HintOverlay.attachPlaceholder.
     */
    private final boolean rightAligned;

    public AttachPlaceholderTask(View anchor, View placeholderView, HintOverlay overlay, boolean rightAligned) {
        this.anchor = anchor;
        this.placeholderView = placeholderView;
        this.overlay = overlay;
        this.rightAligned = rightAligned;
    }

    @Override
    public void run() {
        HintOverlay.attachPlaceholder(anchor, placeholderView, overlay, rightAligned);
    }
}
