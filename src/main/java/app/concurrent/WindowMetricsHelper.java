/*
 * Static helper that returns the bounds rectangle of the given WindowMetrics.
 */
package app.concurrent;

import android.graphics.Rect;
import android.view.WindowMetrics;

public abstract class WindowMetricsHelper {

    public static Rect getWindowBounds(WindowMetrics metrics) {
        return metrics.getBounds();
    }
}
