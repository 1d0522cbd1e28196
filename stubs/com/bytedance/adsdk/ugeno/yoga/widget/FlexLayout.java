// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.adsdk.ugeno.yoga.widget.FlexLayout: a plain FrameLayout here.
package com.bytedance.adsdk.ugeno.yoga.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class FlexLayout extends FrameLayout {
    public FlexLayout(Context context) {
        super(context);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
