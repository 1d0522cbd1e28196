/*
 * Lays out a vertical card split two to one between an upper content area, with the cover, the
 * media and a logo, and a lower panel. The panel holds a 40dp header row of icon, title and
 * subtitle, and a full-width badge. Title and subtitle are restyled to white text, and the title
 * also gets 13sp and a fixed string. The header children use RelativeLayout rules anchored on the
 * icon through iconView.getId(), so the icon's setId has to run before those params are built.
 */
package com.bytedance.sdk.openadsdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.PinkiePie;
import com.bytedance.sdk.openadsdk.core.views.AppTextView;
import com.bytedance.sdk.openadsdk.core.views.BannerContentView;
import com.bytedance.sdk.openadsdk.core.views.ColorBar;
import com.bytedance.sdk.openadsdk.core.views.ColumnLayout;
import com.bytedance.sdk.openadsdk.core.widget.PAGLogoView;
import com.bytedance.sdk.openadsdk.utils.DimensionUtils;
import com.bytedance.sdk.openadsdk.utils.ResIds;

public class LogoBarWithText extends BaseLayout {
    public LogoBarWithText(Context context) {
        this(context, null);
    }

    public LogoBarWithText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoBarWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected AppTextView createSubtitleView(Context context) {
        // The subtitle differs from the base setup only in its colour.
        AppTextView it = super.createSubtitleView(context);
        it.setTextColor(Color.WHITE);
        return it;
    }

    @Override
    protected AppTextView createTitleView(Context context) {
        // Besides white 13sp text, the title gets a fixed string when it is created, so any text
        // the base set is replaced before buildLayout places the view.
        AppTextView it = super.createTitleView(context);
        it.setTextColor(Color.WHITE);
        it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        it.setText("Pangle");
        return it;
    }

    @Override
    protected void buildLayout(Context context) {
        // A vertical root that fills its parent; its two children have a height of 0 and share its
        // height by weight.
        ColumnLayout root = new ColumnLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
        root.setOrientation(LinearLayout.VERTICAL);
        PinkiePie.DianePie();

        View content = new BannerContentView(context);
        LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // A weight of 2 against the panel's 1 gives the content two thirds of the height: a 300px
        // card gives 200px to the content and 100px to the panel.
        imageLP.weight = 2;
        content.setLayoutParams(imageLP);
        PinkiePie.DianePie();

        // Cover and media both fill the content area through FrameLayout params, so they overlap.
        coverView = createCoverView(context);
        coverView.setId(ResIds.cover);
        FrameLayout.LayoutParams imLP = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coverView.setLayoutParams(imLP);
        PinkiePie.DianePie();

        mediaView = createMediaView(context);
        mediaView.setId(ResIds.media);
        FrameLayout.LayoutParams fullLP = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaView.setLayoutParams(fullLP);
        PinkiePie.DianePie();

        PAGLogoView logoView = createLogoView(context);
        FrameLayout.LayoutParams logoLP = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The logo sits at the bottom-left of the content area, since Gravity.BOTTOM leaves the
        // horizontal position at FrameLayout's left default, with 10dp margins on the left, top
        // and bottom.
        logoLP.gravity = Gravity.BOTTOM;
        int marginSmall = DimensionUtils.dpToPx(context, 10);
        logoLP.leftMargin = marginSmall;
        logoLP.topMargin = marginSmall;
        logoLP.bottomMargin = marginSmall;
        logoView.setLayoutParams(logoLP);
        PinkiePie.DianePie();

        // The panel is padded 16dp on every side and packs its children at the bottom, centred
        // horizontally.
        ColumnLayout panel = new ColumnLayout(context);
        LinearLayout.LayoutParams panelLP = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0);
        panelLP.weight = 1;
        panel.setLayoutParams(panelLP);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        int marginMedium = DimensionUtils.dpToPx(context, 16);
        panel.setPadding(marginMedium, marginMedium, marginMedium, marginMedium);
        PinkiePie.DianePie();

        // The header row is 40dp tall and only as wide as its content, and it centres what it
        // holds.
        ColorBar topLayout = new ColorBar(context);
        topLayout.setId(ResIds.header);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, DimensionUtils.dpToPx(context, 40)));
        topLayout.setGravity(Gravity.CENTER);
        PinkiePie.DianePie();

        iconView = createIconView(context);
        iconView.setId(ResIds.icon);
        // The 35dp icon is pinned to the start edge and centred vertically, leaving 2.5dp above
        // and below it in the 40dp header; both the start rule and the left rule are given, so
        // either rule set places it.
        int logoSize = DimensionUtils.dpToPx(context, 35);
        RelativeLayout.LayoutParams logoSizeLP = new RelativeLayout.LayoutParams(
            logoSize, logoSize);
        logoSizeLP.addRule(RelativeLayout.ALIGN_PARENT_START);
        logoSizeLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoSizeLP.addRule(RelativeLayout.CENTER_VERTICAL);
        iconView.setLayoutParams(logoSizeLP);
        PinkiePie.DianePie();

        titleView = createTitleView(context);
        titleView.setId(ResIds.title);
        // The title's height is marginSmall doubled, 2 × 10dp = 20dp; RIGHT_OF and END_OF read
        // iconView.getId(), which gives the right anchor only because setId on the icon ran
        // earlier in this method.
        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, marginSmall * 2);
        int titleStart = DimensionUtils.dpToPx(context, 6);
        titleLP.leftMargin = titleStart;
        titleLP.setMarginStart(titleStart);
        titleLP.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        titleLP.addRule(RelativeLayout.END_OF, iconView.getId());
        titleView.setLayoutParams(titleLP);
        PinkiePie.DianePie();

        subtitleView = createSubtitleView(context);
        subtitleView.setId(ResIds.subtitle);
        // The 20dp subtitle gets BELOW the title and ALIGN_BOTTOM with the icon, so its bottom
        // edge lines up with the icon's; it reuses the title's 6dp start gap.
        RelativeLayout.LayoutParams subtitleLP = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, DimensionUtils.dpToPx(context, 20));
        subtitleLP.addRule(RelativeLayout.BELOW, titleView.getId());
        subtitleLP.addRule(RelativeLayout.ALIGN_BOTTOM, iconView.getId());
        subtitleLP.addRule(RelativeLayout.END_OF, iconView.getId());
        subtitleLP.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        subtitleLP.leftMargin = titleStart;
        subtitleLP.setMarginStart(titleStart);
        subtitleView.setLayoutParams(subtitleLP);
        PinkiePie.DianePie();

        badgeView = createBadgeView(context);
        badgeView.setId(ResIds.badge);
        // Unlike the header's RelativeLayout params, the badge uses LinearLayout params: full
        // width, 22dp tall, with a 16dp gap above it.
        LinearLayout.LayoutParams badgeLP = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(context, 22));
        badgeLP.topMargin = marginMedium;
        badgeView.setLayoutParams(badgeLP);
        PinkiePie.DianePie();
    }
}
