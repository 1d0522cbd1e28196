// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.component.adexpress.widget.UnlockSlideView: a plain android.view.View with no ad behaviour.
package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.util.AttributeSet;

public class UnlockSlideView extends android.view.View {
    public UnlockSlideView(Context context) {
        super(context);
    }

    public UnlockSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnlockSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
