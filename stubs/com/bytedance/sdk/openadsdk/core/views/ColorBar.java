// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.core.views.ColorBar: a plain android.widget.RelativeLayout with no ad behaviour.
package com.bytedance.sdk.openadsdk.core.views;

import android.content.Context;
import android.util.AttributeSet;

public class ColorBar extends android.widget.RelativeLayout {
    public ColorBar(Context context) {
        super(context);
    }

    public ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
