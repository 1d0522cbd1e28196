// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.core.views.ColumnLayout: a plain android.widget.LinearLayout with no ad behaviour.
package com.bytedance.sdk.openadsdk.core.views;

import android.content.Context;
import android.util.AttributeSet;

public class ColumnLayout extends android.widget.LinearLayout {
    public ColumnLayout(Context context) {
        super(context);
    }

    public ColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
