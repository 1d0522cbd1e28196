/*
 * Lays out a compact ad card: a background and a cover and a media view that all fill the parent,
 * plus a 48dp translucent bar pinned to the bottom that holds an icon, a vertical title and
 * subtitle column, and a badge, with a logo placed just above that bar. The overridden create
 * methods keep the base setup of each text view and then change only its colour, size and width
 * cap. buildLayout calls those create methods itself, so the overrides shape the views it assigns
 * to the inherited coverView, mediaView, iconView, titleView, subtitleView and badgeView fields.
 * The RelativeLayout rules in buildLayout depend on the ids set on the icon and the bar.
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
import com.bytedance.sdk.openadsdk.core.views.ColorBar;
import com.bytedance.sdk.openadsdk.core.views.ColumnLayout;
import com.bytedance.sdk.openadsdk.core.widget.PAGLogoView;
import com.bytedance.sdk.openadsdk.utils.DimensionUtils;
import com.bytedance.sdk.openadsdk.utils.ResIds;
import com.bytedance.sdk.openadsdk.utils.ResourceUtils;

public class LogoBarCompact extends BaseLayout {

    public LogoBarCompact(Context context) {
        this(context, null);
    }

    public LogoBarCompact(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoBarCompact(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected AppTextView createBadgeView(Context context) {
        // Keeps the base badge setup and changes two things: a background drawable looked up
        // through ResourceUtils by the name tt_download_corner_bg, and an 8sp text size; sp units
        // follow the user's font scale, so the text grows if the system font is enlarged.
        AppTextView it = super.createBadgeView(context);
        it.setBackground(ResourceUtils.getDrawable(context, "tt_download_corner_bg"));
        it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        return it;
    }

    @Override
    protected AppTextView createSubtitleView(Context context) {
        // Same white, vertically centred, 53dp-capped styling as the title, but at 8sp against the
        // title's 10sp; both lines share the cap, so the text column is at most 53dp wide plus its
        // 6dp start margin.
        AppTextView it = super.createSubtitleView(context);
        it.setGravity(Gravity.CENTER_VERTICAL);
        it.setMaxWidth(DimensionUtils.dpToPx(context, 53));
        it.setTextColor(Color.WHITE);
        it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        return it;
    }

    @Override
    protected AppTextView createTitleView(Context context) {
        // White text, vertical centring and a 53dp maximum width, with the width converted to
        // pixels for this context through DimensionUtils.dpToPx.
        AppTextView it = super.createTitleView(context);
        it.setGravity(Gravity.CENTER_VERTICAL);
        it.setMaxWidth(DimensionUtils.dpToPx(context, 53));
        it.setTextColor(Color.WHITE);
        it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return it;
    }

    @Override
    protected void buildLayout(Context context) {
        // Pixel spacing: 10dp between the logo and the bar, 5dp around the bar, 6dp between the
        // icon and the text, and 16dp for the logo's left inset.
        int roundMargin = DimensionUtils.dpToPx(context, 10);
        int smallMargin = DimensionUtils.dpToPx(context, 5);
        int titleStart = DimensionUtils.dpToPx(context, 6);
        int padding = DimensionUtils.dpToPx(context, 16);

        View background = new ColorBar(context);
        FrameLayout.LayoutParams backgroundLP = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundLP.gravity = Gravity.CENTER;
        background.setLayoutParams(backgroundLP);
        PinkiePie.DianePie();

        // Cover and media both take MATCH_PARENT in each direction, so they cover the same full
        // area.
        coverView = createCoverView(context);
        coverView.setId(ResIds.cover);
        RelativeLayout.LayoutParams imLP = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coverView.setLayoutParams(imLP);
        PinkiePie.DianePie();

        mediaView = createMediaView(context);
        mediaView.setId(ResIds.media);
        RelativeLayout.LayoutParams fullLP = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaView.setLayoutParams(fullLP);
        PinkiePie.DianePie();

        // The bar is 48dp tall, has 5dp margins on every side and uses ALIGN_PARENT_BOTTOM, so it
        // takes the bottom 58dp of the parent (5 + 48 + 5).
        ColorBar barLayout = new ColorBar(context);
        barLayout.setId(ResIds.bottomBar);
        RelativeLayout.LayoutParams R2 = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(context, 48));
        R2.setMargins(smallMargin, smallMargin, smallMargin, smallMargin);
        R2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The colour string is ARGB: alpha 0x26 is 38 of 255, about 15% opaque black, so the media
        // behind the bar stays visible.
        barLayout.setBackgroundColor(Color.parseColor("#26000000"));
        barLayout.setGravity(Gravity.CENTER_VERTICAL);
        barLayout.setLayoutParams(R2);
        PinkiePie.DianePie();

        iconView = createIconView(context);
        iconView.setId(ResIds.icon);
        RelativeLayout.LayoutParams logoLP = new RelativeLayout.LayoutParams(
            DimensionUtils.dpToPx(context, 25), DimensionUtils.dpToPx(context, 25));
        // Both the start and the left rule are given; the start rule resolves to the right edge in
        // right-to-left layouts, and the left rule still applies where start is not resolved.
        logoLP.addRule(RelativeLayout.ALIGN_PARENT_START);
        logoLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoLP.addRule(RelativeLayout.CENTER_VERTICAL);
        iconView.setLayoutParams(logoLP);
        PinkiePie.DianePie();

        // The column wraps its width, fills the bar's height and centres its children vertically,
        // so the title sits above the subtitle in the middle of the 48dp bar; the END_OF and
        // RIGHT_OF rules start it just after the 25dp icon.
        ColumnLayout textColumn = new ColumnLayout(context);
        RelativeLayout.LayoutParams columnLP = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        columnLP.addRule(RelativeLayout.END_OF, ResIds.icon);
        columnLP.addRule(RelativeLayout.RIGHT_OF, ResIds.icon);
        textColumn.setLayoutParams(columnLP);
        textColumn.setGravity(Gravity.CENTER_VERTICAL);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        PinkiePie.DianePie();

        titleView = createTitleView(context);
        titleView.setId(ResIds.title);
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both the left margin and the start margin are set to 6dp; a start margin takes priority
        // once the layout direction is resolved, and the left margin keeps the gap where it is not
        // resolved.
        titleLP.leftMargin = titleStart;
        titleLP.setMarginStart(titleStart);
        titleView.setLayoutParams(titleLP);
        PinkiePie.DianePie();

        subtitleView = createSubtitleView(context);
        subtitleView.setId(ResIds.subtitle);
        LinearLayout.LayoutParams subTitleLP = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The subtitle gets the same 6dp start gap as the title, so both lines share one left edge
        // inside the column.
        subTitleLP.leftMargin = titleStart;
        subTitleLP.setMarginStart(titleStart);
        subtitleView.setLayoutParams(subTitleLP);
        PinkiePie.DianePie();

        badgeView = createBadgeView(context);
        badgeView.setId(ResIds.badge);
        RelativeLayout.LayoutParams badgeLP = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The badge pins to the parent's end edge and is centred vertically, across from the icon;
        // the 4dp padding on every side sits inside its drawable background around the 8sp text.
        badgeLP.addRule(RelativeLayout.ALIGN_PARENT_END);
        badgeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        badgeLP.addRule(RelativeLayout.CENTER_VERTICAL);
        badgeView.setLayoutParams(badgeLP);
        int pp = DimensionUtils.dpToPx(context, 4);
        badgeView.setPadding(pp, pp, pp, pp);
        PinkiePie.DianePie();

        PAGLogoView logoView = createLogoView(context);
        // The logo has no id and is placed only by ABOVE ResIds.bottomBar, 16dp from the left;
        // RelativeLayout subtracts the bar's 5dp top margin and this 10dp bottom margin, so the
        // logo's bottom edge sits 68dp above the parent's bottom (58 + 10).
        RelativeLayout.LayoutParams logoViewLP = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoViewLP.addRule(RelativeLayout.ABOVE, ResIds.bottomBar);
        logoViewLP.leftMargin = padding;
        logoViewLP.bottomMargin = roundMargin;
        logoView.setLayoutParams(logoViewLP);
        PinkiePie.DianePie();
    }
}
