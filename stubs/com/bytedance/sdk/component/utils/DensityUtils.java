// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.component.utils.DensityUtils.
package com.bytedance.sdk.component.utils;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
