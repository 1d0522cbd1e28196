// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.core.rQf.aAs: a plain android.widget.FrameLayout with no ad behaviour.
package com.bytedance.sdk.openadsdk.core.rQf;

import android.content.Context;
import android.util.AttributeSet;

public class aAs extends android.widget.FrameLayout {
    public aAs(Context context) {
        super(context);
    }

    public aAs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public aAs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
