/*
 * Builds the layout inside the rk(Context) override. It pads itself equally on all sides, then
 * creates a content container with a top margin, a full-size image that reuses that margin, a
 * label bar placed at the bottom, and a horizontal bottom bar holding a one-line white description
 * text. The image and description views are kept in the fields Yp and pw and returned by the two
 * getters, so both getters return null until rk(Context) has run.
 */
package com.bytedance.sdk.openadsdk.Pa;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.PinkiePie;
import com.bytedance.sdk.openadsdk.core.widget.PAGLogoView;
import com.bytedance.sdk.openadsdk.utils.TB;
import com.bytedance.sdk.openadsdk.utils.kEa;

public class rQf extends ArD {
    /**
     * Image view created in rk(Context) and returned by getTtBuImg; it stays null until that
     * method runs.
     */
    private com.bytedance.sdk.openadsdk.core.rQf.DK Yp;
    private com.bytedance.sdk.openadsdk.core.rQf.pw pw;

    public rQf(Context context) {
        this(context, null);
    }

    public rQf(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public rQf(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the description view created in rk(Context), or null if the build step has not run
     * yet.
     */
    public com.bytedance.sdk.openadsdk.core.rQf.pw getTtBuDescTV() {
        return pw;
    }

    public com.bytedance.sdk.openadsdk.core.rQf.DK getTtBuImg() {
        return Yp;
    }

    @Override
    protected void rk(Context context) {
        // One value from TB.fFV is used for all four padding sides, so the inset is the same on
        // every edge.
        int pad = TB.fFV(context, 6.0f);
        setPadding(pad, pad, pad, pad);
        rk = rQf(context);
        {
            rk.setId(kEa.ft);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.topMargin = TB.fFV(context, 26.0f);
            rk.setLayoutParams(lp);
            com.bytedance.sdk.openadsdk.core.rQf.aAs content = rk;
            PinkiePie.DianePie();

            {
                Yp = new com.bytedance.sdk.openadsdk.core.rQf.DK(context);
                {
                    Yp.setId(kEa.dC);
                    Yp.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ilp.topMargin = lp.topMargin;
                    Yp.setLayoutParams(ilp);
                }
                com.bytedance.sdk.openadsdk.core.rQf.DK image = Yp;
                PinkiePie.DianePie();

                // Bottom gravity with equal left, top and bottom margins keeps the label bar clear
                // of the bottom-left edges of its parent.
                PAGLogoView labelBar = pw(context);
                {
                    FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    llp.gravity = Gravity.BOTTOM;
                    llp.leftMargin = llp.topMargin = llp.bottomMargin = TB.fFV(context, 10.0f);
                    labelBar.setLayoutParams(llp);
                }
                PinkiePie.DianePie();

                {
                    // Full width and wrap-content height, with centered horizontal children.
                    com.bytedance.sdk.openadsdk.core.rQf.rQf bottomBar = new com.bytedance.sdk.openadsdk.core.rQf.rQf(context);
                    bottomBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    bottomBar.setOrientation(LinearLayout.HORIZONTAL);
                    bottomBar.setGravity(Gravity.CENTER);
                    PinkiePie.DianePie();

                    {
                        pw = new com.bytedance.sdk.openadsdk.core.rQf.pw(context);
                        {
                            pw.setId(kEa.dfy);
                            pw.setEllipsize(TextUtils.TruncateAt.END);
                            pw.setMaxLines(1);
                            pw.setTextColor(Color.WHITE);
                            pw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                            // Zero width with weight 1 gives the text all the horizontal room left
                            // in the bar. Together with one max line and END ellipsizing, long
                            // text is cut off with an ellipsis instead of wrapping.
                            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                            tlp.weight = 1.0f;
                            pw.setLayoutParams(tlp);
                        }
                        com.bytedance.sdk.openadsdk.core.rQf.pw desc = pw;
                        PinkiePie.DianePie();
                    }
                }
            }
        }
    }
}
