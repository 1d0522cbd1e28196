// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.core.ugeno.recycler.RecyclerWidget: carries the list's layout size.
package com.bytedance.sdk.openadsdk.core.ugeno.recycler;

public class RecyclerWidget {
    private final int layoutWidth;
    private final int layoutHeight;

    public RecyclerWidget(int layoutWidth, int layoutHeight) {
        this.layoutWidth = layoutWidth;
        this.layoutHeight = layoutHeight;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }
}
