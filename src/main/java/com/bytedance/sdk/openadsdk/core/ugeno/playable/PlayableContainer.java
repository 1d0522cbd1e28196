/*
 * A frame layout that owns two inner frames: one for playable content, reached through
 * getPlayableView, and a transparent one for input. Click and touch listeners set on the container
 * go to the transparent frame instead of the container itself.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.playable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.PinkiePie;
import com.bytedance.adsdk.ugeno.widget.frame.UgenFrameLayout;

public class PlayableContainer extends UgenFrameLayout {
    private final UgenFrameLayout playableView;
    private final UgenFrameLayout touchOverlay;


    public PlayableContainer(@NonNull Context context) {
        super(context);
        playableView = new UgenFrameLayout(context);
        new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        PinkiePie.DianePie();

        touchOverlay = new UgenFrameLayout(context);
        // Transparent background, so this frame paints no colour of its own.
        touchOverlay.setBackgroundColor(Color.TRANSPARENT);
        // Setting even an empty listener makes the frame clickable, so it takes the taps that
        // reach it before any caller supplies a real listener.
        touchOverlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        PinkiePie.DianePie();
    }

    public UgenFrameLayout getPlayableView() {
        return playableView;
    }


    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        touchOverlay.setOnClickListener(onClickListener);
    }

    /**
     * Touch listeners are redirected the same way, leaving the container with none from this call.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        touchOverlay.setOnTouchListener(onTouchListener);
    }
}
