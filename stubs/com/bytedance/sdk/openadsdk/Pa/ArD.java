// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.Pa.ArD: base card layout that creates its child views and lets the subclass arrange them in rk(Context).
package com.bytedance.sdk.openadsdk.Pa;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.widget.PAGLogoView;
import com.bytedance.sdk.openadsdk.core.widget.lgt;

public abstract class ArD extends FrameLayout {
    /** Content area. */
    protected com.bytedance.sdk.openadsdk.core.rQf.aAs rk;
    /** Image. */
    protected com.bytedance.sdk.openadsdk.core.rQf.DK fFV;
    /** Logo (icon). */
    protected lgt aAs;
    /** Title. */
    protected com.bytedance.sdk.openadsdk.core.rQf.pw DK;
    /** Description. */
    protected com.bytedance.sdk.openadsdk.core.rQf.pw rQf;
    /** Badge (call to action). */
    protected com.bytedance.sdk.openadsdk.core.rQf.pw lG;

    public ArD(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rk(context);
    }

    protected abstract void rk(Context context);

    protected com.bytedance.sdk.openadsdk.core.rQf.aAs rQf(Context context) {
        return new com.bytedance.sdk.openadsdk.core.rQf.aAs(context);
    }

    protected com.bytedance.sdk.openadsdk.core.rQf.DK lG(Context context) {
        return new com.bytedance.sdk.openadsdk.core.rQf.DK(context);
    }

    protected PAGLogoView pw(Context context) {
        return new PAGLogoView(context);
    }

    protected lgt Yp(Context context) {
        return new lgt(context);
    }

    protected com.bytedance.sdk.openadsdk.core.rQf.pw fFV(Context context) {
        return new com.bytedance.sdk.openadsdk.core.rQf.pw(context);
    }

    protected com.bytedance.sdk.openadsdk.core.rQf.pw aAs(Context context) {
        return new com.bytedance.sdk.openadsdk.core.rQf.pw(context);
    }

    protected com.bytedance.sdk.openadsdk.core.rQf.pw DK(Context context) {
        return new com.bytedance.sdk.openadsdk.core.rQf.pw(context);
    }
}
