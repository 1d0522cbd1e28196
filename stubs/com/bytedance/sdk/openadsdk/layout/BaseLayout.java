// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.openadsdk.layout.BaseLayout: base banner layout that creates its child views and lets the subclass arrange them in buildLayout(Context).
package com.bytedance.sdk.openadsdk.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.core.views.AppTextView;
import com.bytedance.sdk.openadsdk.core.widget.PAGLogoView;

public abstract class BaseLayout extends FrameLayout {
    protected ImageView coverView;
    protected FrameLayout mediaView;
    protected ImageView iconView;
    protected AppTextView titleView;
    protected AppTextView subtitleView;
    protected AppTextView badgeView;

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context);
    }

    protected abstract void buildLayout(Context context);

    protected ImageView createCoverView(Context context) {
        return new ImageView(context);
    }

    protected FrameLayout createMediaView(Context context) {
        return new FrameLayout(context);
    }

    protected ImageView createIconView(Context context) {
        return new ImageView(context);
    }

    protected AppTextView createTitleView(Context context) {
        return new AppTextView(context);
    }

    protected AppTextView createSubtitleView(Context context) {
        return new AppTextView(context);
    }

    protected AppTextView createBadgeView(Context context) {
        return new AppTextView(context);
    }

    protected PAGLogoView createLogoView(Context context) {
        return new PAGLogoView(context);
    }
}
