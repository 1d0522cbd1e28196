package utils;

import android.content.res.Resources;
import android.util.TypedValue;

/** Unit conversions against the system display metrics (no context needed). */
public final class UnitUtils {

    private UnitUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }
}
