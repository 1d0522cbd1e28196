// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.core.widget.PAGLogoView: a plain android.widget.LinearLayout with no ad behaviour.
package com.bytedance.sdk.openadsdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PAGLogoView extends android.widget.LinearLayout {
    public PAGLogoView(Context context) {
        super(context);
    }

    public PAGLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
