/*
 * Lays out a two-part vertical card: an upper content area holding the cover, the media and a
 * logo, and a lower panel that packs the icon, title, subtitle and a full-width badge against its
 * bottom edge. The two parts split the height by weights 337 and 263 instead of fixed sizes, so
 * the proportions hold for any card height. Only the title is restyled here, to white text; the
 * other views keep whatever BaseLayout's create methods give them.
 */
package com.bytedance.sdk.openadsdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.PinkiePie;
import com.bytedance.sdk.openadsdk.core.views.AppTextView;
import com.bytedance.sdk.openadsdk.core.views.BannerContentView;
import com.bytedance.sdk.openadsdk.core.views.ColumnLayout;
import com.bytedance.sdk.openadsdk.core.widget.PAGLogoView;
import com.bytedance.sdk.openadsdk.utils.DimensionUtils;
import com.bytedance.sdk.openadsdk.utils.ResIds;

public class LogoBarPlain extends BaseLayout {
    public LogoBarPlain(Context context) {
        this(context, null);
    }

    public LogoBarPlain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoBarPlain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected AppTextView createTitleView(Context context) {
        // Only the text colour changes, and buildLayout's call to createTitleView picks up this
        // override.
        AppTextView it = super.createTitleView(context);
        it.setTextColor(Color.WHITE);
        return it;
    }

    @Override
    protected void buildLayout(Context context) {
        // The root is a vertical column that fills its parent; its two children use a height of 0
        // with weights, so LinearLayout divides the whole height between them.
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
        // A weight of 337 against the panel's 263 gives the content 337/600 of the height: on a
        // 600px card, the content gets 337px and the panel gets 263px.
        imageLP.weight = 337;
        content.setLayoutParams(imageLP);
        PinkiePie.DianePie();

        // Cover and media use FrameLayout params that fill the content area, so the two overlap;
        // the ids ResIds.cover and ResIds.media identify them.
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
        // Gravity.BOTTOM has no horizontal part, so FrameLayout puts the logo at its left edge;
        // the 10dp margins on the left, top and bottom keep it off the corner.
        logoLP.gravity = Gravity.BOTTOM;
        int marginSmall = DimensionUtils.dpToPx(context, 10);
        logoLP.leftMargin = marginSmall;
        logoLP.topMargin = marginSmall;
        logoLP.bottomMargin = marginSmall;
        logoView.setLayoutParams(logoLP);
        PinkiePie.DianePie();

        // The panel pads each side by 16dp and packs its children at the bottom, centred
        // horizontally, so any spare height from its weight ends up above the icon.
        ColumnLayout panel = new ColumnLayout(context);
        LinearLayout.LayoutParams panelLP = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0);
        panelLP.weight = 263;
        panel.setLayoutParams(panelLP);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        int marginMedium = DimensionUtils.dpToPx(context, 16);
        panel.setPadding(marginMedium, marginMedium, marginMedium, marginMedium);
        PinkiePie.DianePie();

        iconView = createIconView(context);
        iconView.setId(ResIds.icon);
        // The icon is a fixed 45dp square; the title below it adds a 4dp gap on top.
        int logoSize = DimensionUtils.dpToPx(context, 45);
        LinearLayout.LayoutParams logoSizeLP = new LinearLayout.LayoutParams(logoSize, logoSize);
        iconView.setLayoutParams(logoSizeLP);
        PinkiePie.DianePie();

        titleView = createTitleView(context);
        titleView.setId(ResIds.title);
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLP.topMargin = DimensionUtils.dpToPx(context, 4);
        titleView.setLayoutParams(titleLP);
        PinkiePie.DianePie();

        subtitleView = createSubtitleView(context);
        subtitleView.setId(ResIds.subtitle);
        LinearLayout.LayoutParams subtitleLP = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The subtitle reuses the 10dp marginSmall as its top gap and leaves 25dp below itself;
        // LinearLayout adds this to the badge's own 16dp top margin, giving 41dp between the
        // subtitle and the badge.
        subtitleLP.topMargin = marginSmall;
        subtitleLP.bottomMargin = DimensionUtils.dpToPx(context, 25);
        subtitleView.setLayoutParams(subtitleLP);
        PinkiePie.DianePie();

        badgeView = createBadgeView(context);
        badgeView.setId(ResIds.badge);
        // The badge spans the panel's width inside its 16dp padding and is a fixed 32dp tall.
        LinearLayout.LayoutParams badgeLP = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(context, 32));
        badgeLP.topMargin = marginMedium;
        badgeView.setLayoutParams(badgeLP);
        PinkiePie.DianePie();
    }
}
