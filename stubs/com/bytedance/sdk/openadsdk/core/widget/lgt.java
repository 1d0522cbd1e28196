// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.core.widget.lgt: a plain android.widget.ImageView with no ad behaviour.
package com.bytedance.sdk.openadsdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;

public class lgt extends android.widget.ImageView {
    public lgt(Context context) {
        super(context);
    }

    public lgt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public lgt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
