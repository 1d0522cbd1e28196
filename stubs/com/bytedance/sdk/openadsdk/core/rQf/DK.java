// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.core.rQf.DK: a plain android.widget.ImageView with no ad behaviour.
package com.bytedance.sdk.openadsdk.core.rQf;

import android.content.Context;
import android.util.AttributeSet;

public class DK extends android.widget.ImageView {
    public DK(Context context) {
        super(context);
    }

    public DK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DK(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
