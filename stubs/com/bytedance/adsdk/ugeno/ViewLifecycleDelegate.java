// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.adsdk.ugeno.ViewLifecycleDelegate.
package com.bytedance.adsdk.ugeno;

public interface ViewLifecycleDelegate {
    void onAttachedToWindow();

    void onDetachedFromWindow();

    void beforeLayout();

    void onLayout(int left, int top, int right, int bottom);

    /** Returns the width and height measure specs to use. */
    int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void afterMeasure();

    void onSizeChanged(int w, int h, int oldw, int oldh);
}
