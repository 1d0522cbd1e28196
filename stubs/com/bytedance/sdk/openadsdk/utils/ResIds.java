// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.utils.ResIds (view id holder; ids generated at run time).
package com.bytedance.sdk.openadsdk.utils;

import android.view.View;

public final class ResIds {
    public static final int cover = View.generateViewId();
    public static final int media = View.generateViewId();
    public static final int icon = View.generateViewId();
    public static final int title = View.generateViewId();
    public static final int subtitle = View.generateViewId();
    public static final int badge = View.generateViewId();
    public static final int bottomBar = View.generateViewId();
    public static final int header = View.generateViewId();

    private ResIds() {
    }
}
