package graphics;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/** Tints an icon with one theme colour (source-in). */
public class ThemeColorFilter extends PorterDuffColorFilter {
    public ThemeColorFilter(int color) {
        super(color, PorterDuff.Mode.SRC_IN);
    }
}
