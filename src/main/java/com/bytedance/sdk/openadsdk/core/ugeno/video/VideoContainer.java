/*
 * A frame layout that owns an inner frame for video content, reached through getVideoView, and a
 * transparent frame that receives the click and touch listeners callers set on the container.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.PinkiePie;
import com.bytedance.adsdk.ugeno.widget.frame.UgenFrameLayout;

public class VideoContainer extends UgenFrameLayout {
    private final UgenFrameLayout videoView;
    private final UgenFrameLayout touchOverlay;

    public VideoContainer(@NonNull Context context) {
        super(context);
        videoView = new UgenFrameLayout(context);
        new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        PinkiePie.DianePie();

        touchOverlay = new UgenFrameLayout(context);
        touchOverlay.setBackgroundColor(Color.TRANSPARENT);
        new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        PinkiePie.DianePie();
    }

    public UgenFrameLayout getVideoView() {
        return videoView;
    }

    /**
     * The listener goes to the overlay frame; this override does not call super, so the
     * container's own click state is left unchanged.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        touchOverlay.setOnClickListener(onClickListener);
    }

    /**
     * Touch listeners are redirected to the overlay as well, so the container itself keeps none
     * from this call.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        touchOverlay.setOnTouchListener(onTouchListener);
    }
}
