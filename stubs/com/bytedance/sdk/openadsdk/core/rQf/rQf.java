// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.core.rQf.rQf: a plain android.widget.LinearLayout with no ad behaviour.
package com.bytedance.sdk.openadsdk.core.rQf;

import android.content.Context;
import android.util.AttributeSet;

public class rQf extends android.widget.LinearLayout {
    public rQf(Context context) {
        super(context);
    }

    public rQf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public rQf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
