// Stand-in for com.torsavia.adcool.widget.BannerAdLayout (the maker's ad library banner view; not available here): an empty frame.
package com.torsavia.adcool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerAdLayout extends FrameLayout {
    public BannerAdLayout(Context context) {
        super(context);
    }

    public BannerAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
