// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.utils.kEa (view id holder; ids generated at run time).
package com.bytedance.sdk.openadsdk.utils;

import android.view.View;

public final class kEa {
    public static final int ft = View.generateViewId();
    public static final int dC = View.generateViewId();
    public static final int dfy = View.generateViewId();
    public static final int Cq = View.generateViewId();
    public static final int yKI = View.generateViewId();
    public static final int uKa = View.generateViewId();
    public static final int Obs = View.generateViewId();
    public static final int eNJ = View.generateViewId();

    private kEa() {
    }
}
