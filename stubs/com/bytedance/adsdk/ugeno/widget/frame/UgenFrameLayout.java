// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.adsdk.ugeno.widget.frame.UgenFrameLayout: a plain android.widget.FrameLayout with no ad behaviour.
package com.bytedance.adsdk.ugeno.widget.frame;

import android.content.Context;
import android.util.AttributeSet;

public class UgenFrameLayout extends android.widget.FrameLayout {
    public UgenFrameLayout(Context context) {
        super(context);
    }

    public UgenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UgenFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
