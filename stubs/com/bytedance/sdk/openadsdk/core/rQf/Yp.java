// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.core.rQf.Yp: a plain android.widget.RelativeLayout with no ad behaviour.
package com.bytedance.sdk.openadsdk.core.rQf;

import android.content.Context;
import android.util.AttributeSet;

public class Yp extends android.widget.RelativeLayout {
    public Yp(Context context) {
        super(context);
    }

    public Yp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Yp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
