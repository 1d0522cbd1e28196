/*
 * Builds the view trees for splash-ad interaction prompts entirely in code, with no XML inflation.
 * Each static method takes a Context, creates a fresh tree, sizes it in dp through
 * DensityUtils.dp2px, loads drawables and strings by resource name through ResourceHelper, and
 * returns the root. Children get fixed numeric ids, so layout rules can anchor to siblings and
 * other code can find views by id. No state is kept between calls. Several TextViews get no text
 * here, and several views start invisible, at alpha 0 or at zero height, so they show nothing
 * until something changes them on the returned tree.
 */
package com.bytedance.sdk.component.adexpress.splashcreative;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PinkiePie;
import com.bytedance.adsdk.animation.AnimationView;
import com.bytedance.sdk.component.adexpress.drawable.DrawableUtils;
import com.bytedance.sdk.component.adexpress.widget.UnlockSlideView;
import com.bytedance.sdk.component.utils.DensityUtils;
import com.bytedance.sdk.component.utils.ResourceHelper;

/**
 * Holds only static builder methods and no fields, so each call is independent and the same
 * Context may be passed to any of them in any order.
 */
public class SplashViewFactory {

    /**
     * Builds a 247x56 dp pill with an image pinned to each end and an UnlockSlideView stretched
     * between them, plus a TextView centered below the pill. Everything hangs off a wrap-content
     * RelativeLayout that is returned.
     */
    public static View createUnlockLayout(Context context) {
//解锁
        RelativeLayout slideupBackground = new RelativeLayout(context);
        // Wrap content on both axes, so the root's size comes from the pill and the caption below
        // it, not from its parent.
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        slideupBackground.setLayoutParams(backgroundParams);


        RelativeLayout slideupLayout = new RelativeLayout(context);
        // This id is the anchor for the caption's BELOW rule, so it must stay in step with the
        // value used there.
        slideupLayout.setId(2097610746);
        RelativeLayout.LayoutParams slideupLayoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 247), DensityUtils.dp2px(context, 56));
        // Only horizontal centering is set; vertically the pill sits at the top of the root, and
        // the caption stacks beneath it.
        slideupLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        slideupLayout.setLayoutParams(slideupLayoutParams);
        slideupLayout.setBackground(ResourceHelper.getDrawable(context, "tt_splash_unlock_btn_bg"));

        ImageView imageGo = new ImageView(context);
        imageGo.setId(2097610745);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 48), DensityUtils.dp2px(context, 48));
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        // Vertically centered in the 56 dp pill, so a 48 dp image leaves 4 dp above and below.
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The margin is set as left, not start, while the alignment rule is start-relative, so in
        // a right-to-left layout the 4 dp gap does not move with the image.
        imageParams.setMargins(DensityUtils.dp2px(context, 4), 0, 0, 0);
        imageGo.setLayoutParams(imageParams);
        imageGo.setImageDrawable(ResourceHelper.getDrawable(context, "tt_splash_unlock_image_go"));

        UnlockSlideView slideLayout = new UnlockSlideView(context);
        slideLayout.setId(2097610744);
        RelativeLayout.LayoutParams slideLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 24));
        slideLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        slideLayoutParams.setMargins(DensityUtils.dp2px(context, 12), 0, DensityUtils.dp2px(context, 12), 0);
        // Width comes from the two anchor rules, not from MATCH_PARENT. Left to right: the go
        // image ends at 4+48 = 52 dp, and the right image starts at 247-4-48 = 195 dp. Subtracting
        // the 12 dp margins gives a span from 64 to 183 dp, so the slide view is 119 dp wide and
        // 24 dp tall.
        slideLayoutParams.addRule(RelativeLayout.START_OF, 2097610743);
        // Anchors to the image to its start, whose id is set above. Changing either id without the
        // other breaks the chain.
        slideLayoutParams.addRule(RelativeLayout.END_OF, 2097610745);

        slideLayout.setLayoutParams(slideLayoutParams);

        ImageView imageCreative = new ImageView(context);
        // This id is referenced by the START_OF rule above even though this view is added after
        // the slide view. RelativeLayout resolves sibling rules when it measures, so add order
        // does not matter, but all three views must share the same parent.
        imageCreative.setId(2097610743);
        RelativeLayout.LayoutParams imageCreativeParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 48), DensityUtils.dp2px(context, 48));
        imageCreativeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        imageCreativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 2 dp start margin only shifts this image; it does not change where the slide view
        // ends, because START_OF uses the anchor's edge and the slide view's own end margin.
        imageCreativeParams.setMarginStart(DensityUtils.dp2px(context, 2));
        imageCreativeParams.setMarginEnd(DensityUtils.dp2px(context, 4));
        imageCreative.setLayoutParams(imageCreativeParams);
        imageCreative.setImageDrawable(ResourceHelper.getDrawable(context, "tt_splash_unlock_icon_empty"));

        // All three children must be in slideupLayout, because their rules refer to each other by
        // id and RelativeLayout only resolves ids among siblings.
        slideupLayout.addView(imageGo);
        slideupLayout.addView(slideLayout);
        slideupLayout.addView(imageCreative);

        TextView tv = new TextView(context);
        tv.setId(2097610742);
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the caption under the pill by the pill's id. Both are direct children of
        // slideupBackground, which makes the rule resolvable.
        textViewParams.addRule(RelativeLayout.BELOW, 2097610746);
        textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textViewParams.setMargins(0, DensityUtils.dp2px(context, 12), 0, 0);
        tv.setLayoutParams(textViewParams);

        tv.setTextColor(Color.WHITE);
        // Shadow radius and offsets are converted from 3 dp, so they scale with density. The color
        // has alpha 0x99, roughly 60% opaque black.
        tv.setShadowLayer(DensityUtils.dp2px(context, 3), DensityUtils.dp2px(context, 3), DensityUtils.dp2px(context, 3), Color.parseColor("#99000000"));

        slideupBackground.addView(slideupLayout);
        // The caption is added with no text; its height still reserves a line under the pill.
        slideupBackground.addView(tv);
        return slideupBackground;
    }

    /**
     * Builds a vertical column: an invisible spacer TextView, a 110 dp square box holding an
     * invisible top label, a 60 dp image and a fixed label, then a caption. Ids 2097610723 through
     * 2097610728 match those in createRockLayout by view type, so a lookup by id finds the same
     * kind of child in either tree.
     */
    public static View createShakeLayout(Context context) {
        LinearLayout shakeView = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        shakeView.setLayoutParams(layoutParams);
        shakeView.setOrientation(LinearLayout.VERTICAL);

        // Set INVISIBLE rather than GONE, so it still takes its wrapped height plus the 12 dp top
        // margin and pushes the box down.
        TextView hotArea = new TextView(context);
        hotArea.setId(2097610728);
        LinearLayout.LayoutParams hotAreaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity on LinearLayout params centers each child across the vertical column, so the
        // column is as wide as its widest child.
        hotAreaParams.gravity = Gravity.CENTER;
        hotAreaParams.setMargins(0, DensityUtils.dp2px(context, 12), 0, 0);
        hotArea.setLayoutParams(hotAreaParams);
        hotArea.setVisibility(View.INVISIBLE);
        shakeView.addView(hotArea);

        LinearLayout backgroundLayout = new LinearLayout(context);
        backgroundLayout.setId(2097610727);
        // A fixed 110 dp square. Its own gravity centers the top label, image and bottom label as
        // a group inside it.
        LinearLayout.LayoutParams backgroundLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 110),
                DensityUtils.dp2px(context, 110));
        backgroundLayoutParams.gravity = Gravity.CENTER;
        backgroundLayout.setLayoutParams(backgroundLayoutParams);
        backgroundLayout.setGravity(Gravity.CENTER);
        backgroundLayout.setOrientation(LinearLayout.VERTICAL);
        shakeView.addView(backgroundLayout);

        TextView topText = new TextView(context);
        topText.setId(2097610726);
        LinearLayout.LayoutParams topTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topText.setLayoutParams(topTextParams);

        // Also INVISIBLE, so it keeps its space inside the 110 dp box and shifts the image down by
        // its height.
        topText.setVisibility(View.INVISIBLE);
        topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        backgroundLayout.addView(topText);

        ImageView shakeImage = new ImageView(context);
        shakeImage.setId(2097610725);
        LinearLayout.LayoutParams shakeImageParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 60),
                DensityUtils.dp2px(context, 60));
        shakeImage.setLayoutParams(shakeImageParams);
        // Uses the same drawable name as the image in createRockLayout.
        shakeImage.setImageDrawable(ResourceHelper.getDrawable(context, "tt_splash_rock"));
        backgroundLayout.addView(shakeImage);

        TextView bottomText = new TextView(context);
        bottomText.setId(2097610724);
        LinearLayout.LayoutParams bottomTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomText.setLayoutParams(bottomTextParams);
        // Single line keeps the label from wrapping inside the 110 dp box; a longer string is cut
        // off rather than growing the box.
        bottomText.setSingleLine(true);
        // The text is a literal English string, not a resource lookup, so it does not follow the
        // device locale the way the strings in createWriggleLayout and createRockLayout do.
        bottomText.setText("Shake it");
        bottomText.setTextColor(Color.WHITE);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        backgroundLayout.addView(bottomText);

        TextView shakeGardView = new TextView(context);
        shakeGardView.setId(2097610723);
        LinearLayout.LayoutParams shakeGardViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        shakeGardViewParams.gravity = Gravity.CENTER;
        shakeGardViewParams.setMargins(0, DensityUtils.dp2px(context, 12), 0, 0);
        shakeGardView.setLayoutParams(shakeGardViewParams);
        // Radius and offsets here are raw pixels, while the unlock caption converts them from dp,
        // so this shadow looks smaller on dense screens.
        shakeGardView.setShadowLayer(4, 3, 3, Color.parseColor("#99000000"));
        shakeGardView.setText("Go to details page or third-party application");
        shakeGardView.setTextColor(Color.WHITE);
        shakeView.addView(shakeGardView);
        return shakeView;
    }

    /**
     * Builds a horizontal pill with a hand image followed by a text label. It reuses the unlock
     * pill's background drawable.
     */
    public static View createShakeHintLayout(Context context) {
        LinearLayout shakeHintLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        shakeHintLayout.setLayoutParams(layoutParams);
        shakeHintLayout.setBackground(ResourceHelper.getDrawable(context, "tt_splash_unlock_btn_bg"));
        // Padding of 38 dp horizontally and 20 dp vertically sets the pill's size around its
        // content, because the root wraps content.
        shakeHintLayout.setPadding(DensityUtils.dp2px(context, 38), DensityUtils.dp2px(context, 20),
                DensityUtils.dp2px(context, 38), DensityUtils.dp2px(context, 20));
        shakeHintLayout.setGravity(Gravity.CENTER);
        shakeHintLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imageParams);
        // The drawable is set as the background, not the image, so with wrap content the view
        // takes the drawable's intrinsic size.
        imageView.setBackground(ResourceHelper.getDrawable(context, "tt_splash_shake_hand"));

        TextView textView = new TextView(context);
        // This is the only child with an id, and it is added with no text.
        textView.setId(2097610747);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(DensityUtils.dp2px(context, 8), 0, 0, 0);
        textView.setLayoutParams(textParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setTextColor(Color.WHITE);
        shakeHintLayout.addView(imageView);
        shakeHintLayout.addView(textView);
        return shakeHintLayout;
    }

    /**
     * Builds a full-size container whose content is a 100 dp column at its bottom center. The
     * column holds three stacked arrow images, a flexible spacer and a text line.
     */
    public static View createSlideUpArrowsLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        // Bottom and center-horizontal gravity keeps the 100 dp column at the bottom of whatever
        // space the parent gives.
        linearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        LinearLayout linearLayout1 = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 100));
        linearLayout1.setLayoutParams(linearLayoutParams1);
        linearLayout1.setGravity(Gravity.CENTER);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);

        // A FrameLayout so the three arrows can overlap, with top margins placing each one instead
        // of linear stacking.
        FrameLayout arrowsView = new FrameLayout(context);
        arrowsView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView imageView1 = new ImageView(context);
        imageView1.setId(2097610751);
        FrameLayout.LayoutParams imageView1Params = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 19),
                DensityUtils.dp2px(context, 15));
        imageView1Params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView1.setLayoutParams(imageView1Params);
        // FIT_XY stretches the drawable to exactly 19x15 dp, whatever its own aspect ratio.
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView1.setImageDrawable(ResourceHelper.getDrawable(context, "tt_white_slide_up"));

        ImageView imageView2 = new ImageView(context);
        imageView2.setId(2097610750);
        FrameLayout.LayoutParams imageView2Params = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 19),
                DensityUtils.dp2px(context, 15));
        imageView2Params.gravity = Gravity.CENTER_HORIZONTAL;
        // Each arrow is 15 dp tall, and the offsets step by 7 dp (0, 7, 14), so neighbors overlap
        // by 8 dp. The frame wraps to 14+15 = 29 dp.
        imageView2Params.topMargin = DensityUtils.dp2px(context, 7);
        imageView2.setLayoutParams(imageView2Params);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView2.setImageDrawable(ResourceHelper.getDrawable(context, "tt_white_slide_up"));

        ImageView imageView3 = new ImageView(context);
        imageView3.setId(2097610749);
        FrameLayout.LayoutParams imageView3Params = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 19),
                DensityUtils.dp2px(context, 15));
        imageView3Params.gravity = Gravity.CENTER_HORIZONTAL;
        imageView3Params.topMargin = DensityUtils.dp2px(context, 14);
        imageView3.setLayoutParams(imageView3Params);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView3.setImageDrawable(ResourceHelper.getDrawable(context, "tt_white_slide_up"));

        arrowsView.addView(imageView1);
        arrowsView.addView(imageView2);
        arrowsView.addView(imageView3);
        linearLayout1.addView(arrowsView);

        View view1 = new View(context);
        // Zero height with weight 1 takes all of the column's leftover height, which pushes the
        // text to the bottom. With a 29 dp arrow block, the spacer gets 100 minus 29 minus the
        // text height minus its 5 dp margin.
        view1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        linearLayout1.addView(view1);

        TextView textView = new TextView(context);
        textView.setId(2097610748);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 5));
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(Color.WHITE);
        // Sized in DIP, not SP, so this text ignores the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        linearLayout1.addView(textView);

        linearLayout.addView(linearLayout1);
        return linearLayout;
    }

    /**
     * Builds a full-size container with a centered inner RelativeLayout. The inner layout holds a
     * circle, a zero-height bar, a finger image and a caption, all pinned to its bottom. Ids
     * 2097610730, 2097610733, 2097610734 and 2097610735 are reused in createWipeUpLayout for views
     * of the same kind.
     */
    public static View createSlideUpGestureLayout(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        // Both this layout and the inner one turn off clipping, because the negative bottom
        // margins below place the circle, finger and caption past the inner layout's bottom edge.
        // Either level clipping would cut them off.
        relativeLayout.setClipChildren(false);
        relativeLayout.setClipToPadding(false);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout relativeLayout1 = new RelativeLayout(context);
        relativeLayout1.setId(2097610729);
        RelativeLayout.LayoutParams relativeLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The inner layout is as tall as the outer one and centered. Its width wraps its widest
        // child plus the 60 dp start padding.
        relativeLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayoutParams1.setMargins(0, 0, 0, 0);
        relativeLayout1.setLayoutParams(relativeLayoutParams1);

        relativeLayout1.setClipChildren(false);
        relativeLayout1.setClipToPadding(false);
        // ALIGN_PARENT_LEFT children start inside this padding, so x positions below are counted
        // from 60 dp.
        relativeLayout1.setPadding(DensityUtils.dp2px(context, 60), 0, 0, 0);
        relativeLayout.addView(relativeLayout1);

        ImageView imageView1 = new ImageView(context);
        imageView1.setId(2097610735);
        RelativeLayout.LayoutParams imageParams1 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 80),
                DensityUtils.dp2px(context, 80));
        imageParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A -40 dp bottom margin moves the 80 dp circle down by half its height, so its center
        // sits on the inner layout's bottom edge at x = 60+40 = 100 dp.
        imageParams1.setMargins(0, 0, 0, -DensityUtils.dp2px(context, 40));
        imageView1.setLayoutParams(imageParams1);
        // Starts fully transparent, as does the finger, so only the bar and the caption occupy the
        // frame until the alpha is changed.
        imageView1.setAlpha(0);
        imageView1.setBackground(ResourceHelper.getDrawable(context, "tt_splash_slide_up_circle"));
        relativeLayout1.addView(imageView1);

        ImageView imageView2 = new ImageView(context);
        imageView2.setId(2097610733);
        // Zero height means the bar draws nothing until its height is set. Its bottom stays pinned
        // to the container's bottom, so any added height grows upward.
        RelativeLayout.LayoutParams imageParams2 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 16), 0);
        imageParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Left edge at 60+36 = 96 dp with 16 dp width, so the bar's center is at 104 dp, near the
        // circle's 100 dp center.
        imageParams2.setMargins(DensityUtils.dp2px(context, 36), 0, 0, 0);
        imageView2.setLayoutParams(imageParams2);
        imageView2.setBackground(ResourceHelper.getDrawable(context, "tt_splash_slide_up_bg"));
        relativeLayout1.addView(imageView2);

        ImageView imageView3 = new ImageView(context);
        imageView3.setId(2097610734);
        RelativeLayout.LayoutParams imageParams3 = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 160),
                DensityUtils.dp2px(context, 120));
        imageParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Bottom margin of -40 dp, like the circle, so the 120 dp finger image extends 40 dp below
        // the container, starting at x = 60+35 = 95 dp.
        imageParams3.setMargins(DensityUtils.dp2px(context, 35), 0, 0, -DensityUtils.dp2px(context, 40));
        imageView3.setLayoutParams(imageParams3);
        imageView3.setAlpha(0);
        imageView3.setBackground(ResourceHelper.getDrawable(context, "tt_splash_slide_up_finger"));
        relativeLayout1.addView(imageView3);

        TextView textView = new TextView(context);
        textView.setId(2097610730);
        RelativeLayout.LayoutParams widgetParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 20));
        widgetParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A -95 dp bottom margin puts this 20 dp caption 75 to 95 dp below the inner layout,
        // outside its bounds, which is why clipping is disabled above.
        widgetParams.setMargins(0, 0, 0, -DensityUtils.dp2px(context, 95));
        textView.setLayoutParams(widgetParams);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setShadowLayer(4, 3, 3, Color.parseColor("#99000000"));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        relativeLayout1.addView(textView);

        return relativeLayout;
    }

    /**
     * Builds a vertical column: a 110 dp box holding a 100 dp AnimationView, followed by two bold
     * single-line labels whose text is read from string resources by name.
     */
    public static View createWriggleLayout(Context context) {
        LinearLayout wriggleView = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        wriggleView.setLayoutParams(layoutParams);
        wriggleView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout backgroundLayout = new LinearLayout(context);
        backgroundLayout.setId(2097610722);
        LinearLayout.LayoutParams backgroundLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 110),
                DensityUtils.dp2px(context, 110));
        backgroundLayoutParams.gravity = Gravity.CENTER;
        backgroundLayoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 4));
        backgroundLayout.setLayoutParams(backgroundLayoutParams);
        backgroundLayout.setGravity(Gravity.CENTER);
        backgroundLayout.setOrientation(LinearLayout.VERTICAL);
        backgroundLayout.setVisibility(View.VISIBLE);
        wriggleView.addView(backgroundLayout);

        // The 100 dp animation view is centered in the 110 dp box by the box's gravity, leaving 5
        // dp on each side.
        AnimationView animWaveView = new AnimationView(context);
        animWaveView.setId(2097610706);
        LinearLayout.LayoutParams animWaveViewParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 100),
                DensityUtils.dp2px(context, 100));
        animWaveView.setLayoutParams(animWaveViewParams);
        backgroundLayout.addView(animWaveView);

        TextView textView1 = new TextView(context);
        textView1.setId(2097610719);
        LinearLayout.LayoutParams textView1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView1Params.gravity = Gravity.CENTER;
        textView1.setLayoutParams(textView1Params);
        textView1.setSingleLine(true);
        // The string id is found by name at run time, then resolved through the Context, so the
        // text follows the device locale.
        textView1.setText(context.getString(ResourceHelper.getStringId(context, "tt_splash_wriggle_top_text")));
        textView1.setTextColor(Color.WHITE);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // With a null typeface, TextView falls back to the default typeface in the requested bold
        // style.
        textView1.setTypeface(null, Typeface.BOLD);
        // Shadow alpha 0x4D, roughly 30% opaque black, with a 0.5 px downward offset and no
        // horizontal offset.
        textView1.setShadowLayer(2, 0, 0.5f, Color.parseColor("#4D000000"));
        wriggleView.addView(textView1);

        TextView textView2 = new TextView(context);
        textView2.setId(2097610718);
        LinearLayout.LayoutParams textView2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView2Params.gravity = Gravity.CENTER;
        textView2.setLayoutParams(textView2Params);
        textView2.setSingleLine(true);
        textView2.setText(context.getString(ResourceHelper.getStringId(context, "tt_splash_wriggle_text")));
        textView2.setTextColor(Color.WHITE);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView2.setTypeface(null, Typeface.BOLD);
        textView2.setShadowLayer(2, 0, 0.5f, Color.parseColor("#4D000000"));
        wriggleView.addView(textView2);

        return wriggleView;
    }

    /**
     * Builds a vertical column: two invisible TextViews, a box holding only a 60 dp image, then
     * two resource-backed labels. Ids match createShakeLayout by view type, but the children are
     * ordered differently, and the labels here sit outside the box.
     */
    public static View createRockLayout(Context context) {
        LinearLayout rockView = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rockView.setLayoutParams(layoutParams);
        rockView.setOrientation(LinearLayout.VERTICAL);

        TextView textView1 = new TextView(context);
        textView1.setId(2097610726);
        LinearLayout.LayoutParams textView1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView1Params.gravity = Gravity.CENTER;
        textView1Params.setMargins(0, DensityUtils.dp2px(context, 12), 0, 0);
        textView1.setLayoutParams(textView1Params);
        // INVISIBLE keeps the 12 dp margin and line height in the column, so the image below
        // starts lower than if this were GONE.
        textView1.setVisibility(View.INVISIBLE);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        rockView.addView(textView1);

        TextView textView2 = new TextView(context);
        textView2.setId(2097610728);
        LinearLayout.LayoutParams textView2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textView2Params.gravity = Gravity.CENTER;
        textView2.setLayoutParams(textView2Params);
        textView2.setVisibility(View.INVISIBLE);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rockView.addView(textView2);

        // Wraps content and holds only the image, unlike the fixed 110 dp box in
        // createShakeLayout.
        LinearLayout firstLayout = new LinearLayout(context);
        firstLayout.setId(2097610727);
        LinearLayout.LayoutParams firstLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        firstLayoutParams.gravity = Gravity.CENTER;
        firstLayout.setLayoutParams(firstLayoutParams);
        firstLayout.setGravity(Gravity.CENTER);
        firstLayout.setOrientation(LinearLayout.VERTICAL);
        rockView.addView(firstLayout);

        ImageView imageView = new ImageView(context);
        imageView.setId(2097610725);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 60),
                DensityUtils.dp2px(context, 60));
        imageView.setLayoutParams(imageParams);
        imageView.setImageDrawable(ResourceHelper.getDrawable(context, "tt_splash_rock"));
        firstLayout.addView(imageView);

        TextView textView3 = new TextView(context);
        textView3.setId(2097610724);
        LinearLayout.LayoutParams textView3Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView3Params.gravity = Gravity.CENTER;
        textView3Params.setMargins(0, DensityUtils.dp2px(context, 12), 0, 0);
        textView3.setLayoutParams(textView3Params);
        textView3.setSingleLine(true);
        textView3.setText(context.getString(ResourceHelper.getStringId(context, "tt_splash_rock_top_text")));
        textView3.setTextColor(Color.WHITE);
        textView3.setShadowLayer(4, 3, 3, Color.parseColor("#99000000"));
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Added to the column, not to firstLayout, so this label is centered under the box rather
        // than inside it.
        rockView.addView(textView3);

        TextView textView4 = new TextView(context);
        textView4.setId(2097610723);
        LinearLayout.LayoutParams textView4Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textView4Params.gravity = Gravity.CENTER;
        textView4Params.setMargins(0, DensityUtils.dp2px(context, 12), 0, 0);
        textView4.setLayoutParams(textView4Params);
        // Raw pixel shadow values, not dp, matching the caption in createShakeLayout.
        textView4.setShadowLayer(4, 3, 3, Color.parseColor("#99000000"));
        textView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView4.setText(context.getString(ResourceHelper.getStringId(context, "tt_splash_rock_text")));
        textView4.setTextColor(Color.WHITE);
        rockView.addView(textView4);

        return rockView;
    }


    /**
     * Builds a full-size RelativeLayout whose views all anchor to a 14x100 dp arrow: a circle and
     * a finger image near its bottom, a zero-height bar pinned to its bottom, and two captions
     * stacked below it.
     */
    public static View createWipeUpLayout(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Clipping is off so the circle and finger, pushed below the arrow by negative margins,
        // can still draw past the layout's edges.
        relativeLayout.setClipChildren(false);

        ImageView shadow = new ImageView(context);
        shadow.setId(2097610735);
        RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 36),
                DensityUtils.dp2px(context, 36));
        shadowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Refers to the arrow's id, which is assigned later in this method. This works because
        // RelativeLayout resolves rules only when it measures its children.
        shadowParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        // Bottom margin of -24 dp puts the circle's bottom 24 dp below the arrow's bottom. With a
        // 36 dp circle, its center sits 6 dp below the arrow's tip.
        shadowParams.setMargins(0, 0, 0, DensityUtils.dp2px(context, -24));
        shadow.setLayoutParams(shadowParams);
        shadow.setBackground(ResourceHelper.getDrawable(context, "tt_splash_slide_up_circle"));
        shadow.setAlpha(0f);

        ImageView finger = new ImageView(context);
        finger.setId(2097610734);
        RelativeLayout.LayoutParams fingerParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 67),
                DensityUtils.dp2px(context, 51));
        fingerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fingerParams.addRule(RelativeLayout.RIGHT_OF, 2097610732);
        fingerParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        // The -7 dp left margin overlaps the finger 7 dp into the arrow's right edge, and the -20
        // dp bottom margin drops it 20 dp below the arrow's bottom.
        fingerParams.setMargins(DensityUtils.dp2px(context, -7), 0, 0, DensityUtils.dp2px(context, -20));
        finger.setLayoutParams(fingerParams);
        finger.setBackground(ResourceHelper.getDrawable(context, "tt_splash_slide_up_finger"));
        finger.setAlpha(0f);

        ImageView line = new ImageView(context);
        line.setId(2097610733);
        // Zero height, so the bar is invisible until resized. Its bottom is locked to the arrow's
        // bottom, so growth goes upward along the arrow.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 10), 0);
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        line.setLayoutParams(lineParams);
        line.setBackground(ResourceHelper.getDrawable(context, "tt_splash_slide_up_bg"));

        ImageView arrow = new ImageView(context);
        // Every other view here anchors to this id, so it must stay unique among the siblings.
        arrow.setId(2097610732);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 14),
                DensityUtils.dp2px(context, 100));
        arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        arrow.setLayoutParams(arrowParams);
        arrow.setBackground(ResourceHelper.getDrawable(context, "tt_splash_slide_up_arrow"));

        TextView textView = new TextView(context);
        textView.setId(2097610731);
        RelativeLayout.LayoutParams widgetParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first caption sits directly under the arrow; the second anchors to this caption's
        // id, so the two stack in order.
        widgetParams.addRule(RelativeLayout.BELOW, 2097610732);
        textView.setLayoutParams(widgetParams);
        textView.setTextColor(Color.WHITE);
        // A literal English string, while the second caption gets no text here.
        textView.setText("wipe up");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Shadow radius and offsets are converted from dp here, unlike the raw pixel shadows in
        // createShakeLayout and createRockLayout.
        textView.setShadowLayer(DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 3), DensityUtils.dp2px(context, 3), Color.parseColor("#99000000"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView textView2 = new TextView(context);
        textView2.setId(2097610730);
        RelativeLayout.LayoutParams widgetParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        widgetParams2.addRule(RelativeLayout.BELOW, 2097610731);
        textView2.setLayoutParams(widgetParams2);
        textView2.setTextColor(Color.WHITE);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView2.setShadowLayer(DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 3), DensityUtils.dp2px(context, 3), Color.parseColor("#99000000"));
        textView2.setGravity(Gravity.CENTER_HORIZONTAL);


        // Add order is draw order: the arrow is drawn first, then the circle, the bar and the
        // finger on top of it. Reordering these calls changes which image covers which.
        relativeLayout.addView(arrow);
        relativeLayout.addView(shadow);
        relativeLayout.addView(line);
        relativeLayout.addView(finger);
        relativeLayout.addView(textView);
        relativeLayout.addView(textView2);

        return relativeLayout;

    }

    /**
     * Builds a full-size container with a small 46x32 dp rounded badge at its bottom center,
     * holding one image.
     */
    public static View createSlideUpIndicatorLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        LinearLayout indicatorLayout = new LinearLayout(context);
        LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 46),
                DensityUtils.dp2px(context, 32));
        indicatorLayout.setLayoutParams(indicatorLayoutParams);
        // A single-element array passed as the corner radius; its 40 dp value is larger than half
        // of either badge side.
        int[] cornerRadius = new int[]{DensityUtils.dp2px(context, 40)};
        // The background is built in code by DrawableUtils rather than loaded by name. It uses a
        // 60% black and a translucent white color, plus a 1 dp value.
        indicatorLayout.setBackground(DrawableUtils.createBackground(0, Color.parseColor("#99000000"),
                cornerRadius, null,
                DensityUtils.dp2px(context, 1), Color.parseColor("#88FFFFFF")));
        indicatorLayout.setGravity(Gravity.CENTER);
        indicatorLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView indicator = new ImageView(context);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        indicator.setLayoutParams(indicatorParams);
        // Set as the background with wrap content, so the image takes the drawable's intrinsic
        // size and is centered in the badge by the badge's gravity.
        indicator.setBackground(ResourceHelper.getDrawable(context, "tt_splash_slide_up_10"));

        indicatorLayout.addView(indicator);
        linearLayout.addView(indicatorLayout);

        return linearLayout;
    }
}
