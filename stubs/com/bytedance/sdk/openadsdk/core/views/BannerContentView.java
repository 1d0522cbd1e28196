// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.core.views.BannerContentView: a plain android.widget.FrameLayout with no ad behaviour.
package com.bytedance.sdk.openadsdk.core.views;

import android.content.Context;
import android.util.AttributeSet;

public class BannerContentView extends android.widget.FrameLayout {
    public BannerContentView(Context context) {
        super(context);
    }

    public BannerContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
