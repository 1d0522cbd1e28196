// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.core.rQf.pw: a plain android.widget.TextView with no ad behaviour.
package com.bytedance.sdk.openadsdk.core.rQf;

import android.content.Context;
import android.util.AttributeSet;

public class pw extends android.widget.TextView {
    public pw(Context context) {
        super(context);
    }

    public pw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public pw(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
