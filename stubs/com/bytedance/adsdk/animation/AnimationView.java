// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.adsdk.animation.AnimationView: a plain android.widget.ImageView with no ad behaviour.
package com.bytedance.adsdk.animation;

import android.content.Context;
import android.util.AttributeSet;

public class AnimationView extends android.widget.ImageView {
    public AnimationView(Context context) {
        super(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
