/*
 * Builds a vertical layout in the rk(Context) override from two weighted parts: a content view
 * with weight 337 and a padded bottom panel with weight 263. A container in field rk holds a
 * full-size image (fFV) and a bottom-aligned label bar. The bottom panel holds a relative row with
 * a square logo (aAs), a title (DK) beside it and a subtitle (rQf) under the title, followed by a
 * full-width badge (lG) of fixed height. Fields are assigned in that order because later layout
 * rules read the ids of earlier views, and one margin value, space, is shared between the label
 * bar and the logo.
 */
package com.bytedance.sdk.openadsdk.Pa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.PinkiePie;
import com.bytedance.sdk.openadsdk.core.widget.PAGLogoView;
import com.bytedance.sdk.openadsdk.core.widget.lgt;
import com.bytedance.sdk.openadsdk.utils.TB;
import com.bytedance.sdk.openadsdk.utils.kEa;

public class rk extends ArD {

    public rk(Context context) {
        this(context, null);
    }

    public rk(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public rk(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void rk(Context context) {
        com.bytedance.sdk.openadsdk.core.rQf.rQf rootView = new com.bytedance.sdk.openadsdk.core.rQf.rQf(context);
        {
            rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.setOrientation(LinearLayout.VERTICAL);
            PinkiePie.DianePie();

            {
                View contentView = new com.bytedance.sdk.openadsdk.core.rQf.aAs(context);
                {
                    // Zero height plus weight lets a vertical LinearLayout split the height by
                    // weight. Against the bottom panel's 263 this gives 337/600, about 56 percent
                    // of the space the weights share.
                    LinearLayout.LayoutParams contentViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    contentViewLp.weight = 337;
                    contentView.setLayoutParams(contentViewLp);
                }
                PinkiePie.DianePie();
            }

            // 10dp margin, shared by the label view and the logo
            int space;
            rk = rQf(context);
            {
                rk.setId(kEa.ft);
                // Unlike the other layout, this container gets no top margin and fills its parent
                // fully.
                rk.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                com.bytedance.sdk.openadsdk.core.rQf.aAs content = rk;
                PinkiePie.DianePie();

                {
                    fFV = lG(context);
                    {
                        fFV.setId(kEa.Cq);
                        // The image gets no margins, so it covers the whole container.
                        fFV.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    com.bytedance.sdk.openadsdk.core.rQf.DK image = fFV;
                    PinkiePie.DianePie();

                    PAGLogoView labelBar = pw(context); // 显示标签视图
                    {
                        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        llp.gravity = Gravity.BOTTOM;
                        space = TB.fFV(context, 10.0f);
                        llp.leftMargin = llp.topMargin = llp.bottomMargin = space;
                        labelBar.setLayoutParams(llp);
                    }
                    PinkiePie.DianePie();
                }


                {
                    com.bytedance.sdk.openadsdk.core.rQf.rQf bottomBar = new com.bytedance.sdk.openadsdk.core.rQf.rQf(context);
                    {
                        // Weight 263 pairs with the content view's 337, so this panel gets about
                        // 44 percent of the weighted height.
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                        llp.weight = 263f;
                        bottomBar.setLayoutParams(llp);
                        bottomBar.setOrientation(LinearLayout.VERTICAL);
                        int padding = TB.fFV(context, 16.0f);
                        bottomBar.setPadding(padding, padding, padding, padding);
                        PinkiePie.DianePie();

                        // Wrap-content size keeps this row only as large as the logo and the text
                        // beside it.
                        com.bytedance.sdk.openadsdk.core.rQf.Yp relayourBar = new com.bytedance.sdk.openadsdk.core.rQf.Yp(context);
                        relayourBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        PinkiePie.DianePie();
                        {// 显示广告
                            {// 广告的LOGO
                                aAs = Yp(context);
                                {
                                    aAs.setId(kEa.yKI);

                                    // Width and height come from one value, so the logo is always
                                    // square.
                                    int logoSize = TB.fFV(context, 45f);
                                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(logoSize, logoSize);
                                    // Setting both the right margin and the end margin keeps the
                                    // gap between the logo and the text in left-to-right and
                                    // right-to-left layouts.
                                    rlp.rightMargin = space;
                                    rlp.setMarginEnd(space);
                                    aAs.setLayoutParams(rlp);
                                }
                                lgt logo = aAs;
                                PinkiePie.DianePie();
                            }
                            {// 广告的标题
                                DK = fFV(context);
                                {
                                    DK.setId(kEa.uKa);
                                    RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    tlp.addRule(RelativeLayout.RIGHT_OF, aAs.getId());
                                    tlp.addRule(RelativeLayout.END_OF, aAs.getId());
                                    DK.setLayoutParams(tlp);
                                }
                                com.bytedance.sdk.openadsdk.core.rQf.pw title = DK;
                                PinkiePie.DianePie();
                            }
                            {// 广告的描述
                                rQf = aAs(context);
                                {// 广告的描述
                                    rQf.setId(kEa.Obs);
                                    RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    tlp.addRule(RelativeLayout.BELOW, DK.getId());
                                    tlp.addRule(RelativeLayout.RIGHT_OF, aAs.getId());
                                    tlp.addRule(RelativeLayout.END_OF, aAs.getId());
                                    rQf.setLayoutParams(tlp);
                                }
                                com.bytedance.sdk.openadsdk.core.rQf.pw subtitle = rQf;
                                PinkiePie.DianePie();
                            }
                        }

                        {
                            // 广告的标签
                            lG = DK(context);
                            {
                                lG.setId(kEa.eNJ);

                                // Full width with a fixed height from TB.fFV for 32.0f, so the
                                // badge's height does not depend on its content.
                                LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TB.fFV(context, 32.0f));
                                lpp.topMargin = padding;
                                lG.setLayoutParams(lpp);
                            }
                            com.bytedance.sdk.openadsdk.core.rQf.pw badge = lG;
                            PinkiePie.DianePie();
                        }
                    }
                }
            }
        }
    }
}
