// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.core.views.AppTextView: a plain android.widget.TextView with no ad behaviour.
package com.bytedance.sdk.openadsdk.core.views;

import android.content.Context;
import android.util.AttributeSet;

public class AppTextView extends android.widget.TextView {
    public AppTextView(Context context) {
        super(context);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
