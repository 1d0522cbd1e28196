// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.adsdk.ugeno.component.BaseComponent: a view with its layout size.
package com.bytedance.adsdk.ugeno.component;

import android.view.View;

public abstract class BaseComponent<T extends View> {
    protected T view;
    protected int layoutWidth;
    protected int layoutHeight;

    public T getView() {
        return view;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }
}
