// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.utils.TB (fFV = dp to px).
package com.bytedance.sdk.openadsdk.utils;

import android.content.Context;

public final class TB {
    private TB() {
    }

    public static int fFV(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
