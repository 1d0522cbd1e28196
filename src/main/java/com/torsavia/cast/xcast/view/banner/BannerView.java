/*
 * Shows a horizontally snapping carousel that advances one page every five seconds while it has
 * more than one item. setup builds a BannerAdapter, jumps to the middle of its looping range and
 * starts the timer. Touches, drags, window attach and detach, and the owner's lifecycle stop and
 * restart that timer, and the running flag keeps at most one tick queued. A scroll listener turns
 * the snapped position back into a real item index for the page-change listener.
 */
package com.torsavia.cast.xcast.view.banner;

import callback.OnBindItemListener;
import callback.OnPageChangeListener;

import app.binding.RecyclerBinding;

import androidx.viewbinding.ViewBinding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public final class BannerView extends ConstraintLayout {

    private final RecyclerBinding binding;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    /**
     * Makes flings and smooth scrolls settle with one page in place, and also finds that page for
     * page-change reporting.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    /**
     * Bound to the main looper so the auto-scroll task runs on the UI thread, where the
     * RecyclerView may be touched.
     */
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    private final long delayMillis = 5000L;

    /**
     * running is true while an auto-scroll tick is queued; touching is true between a finger going
     * down and its up or cancel, and blocks restarts in that span.
     */
    private boolean running = false;
    private boolean touching = false;
    private List items = new ArrayList();
    private RecyclerView.Adapter adapter;
    @Nullable
    private OnPageChangeListener onPageChangeListener;
    @Nullable
    private LifecycleOwner observedOwner;
    @Nullable
    private DefaultLifecycleObserver lifecycleObserver;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        binding = RecyclerBinding.inflate(
                LayoutInflater.from(context),
                this,
                true
        );
        recyclerView = binding.list;

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Remembers the last reported snapped position so the listener fires once per page
            // change rather than on every scroll frame.
            int lastPosition = -1;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        // Going idle after a programmatic scroll or a released drag resumes the
                        // timer, but not while a finger is still down.
                        if (!touching) {
                            startAutoScroll();
                        }
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        stopAutoScroll();
                        break;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                View s = snapHelper.findSnapView(layoutManager);
                if (s == null) {
                    return;
                }
                int position = layoutManager.getPosition(s);
                if (position == lastPosition) {
                    return;
                }
                lastPosition = position;
                if (onPageChangeListener != null) {
                    // The same modulo the adapter uses turns the huge looping position into a real
                    // item index; for example, position 1073741821 with four items reports page 1.
                    onPageChangeListener.onPageSelected(position % items.size());
                }
            }
        });
        // Returns false so the RecyclerView still receives and handles each event for its own
        // dragging and flinging.
        recyclerView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touching = true;
                    stopAutoScroll();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    touching = false;
                    recyclerView.performClick();
                    // Restarts 200 ms after release; the running flag keeps this and the
                    // idle-state restart from queueing two ticks.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BannerView.this.startAutoScroll();
                        }
                    }, 200);
                    break;
                }
            }
            return false;
        });
    }

    public RecyclerBinding getBinding() {
        return binding;
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    private void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Drops the observer from any previous owner, so repeated setup calls do not leave several
        // observers driving the timer.
        if (observedOwner != null && lifecycleObserver != null) {
            observedOwner.getLifecycle().removeObserver(lifecycleObserver);
        }
        observedOwner = lifecycleOwner;
        lifecycleObserver = new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                if (!touching) startAutoScroll();
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
                stopAutoScroll();
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                stopAutoScroll();
                // Removing itself on destroy means the owner's lifecycle no longer holds this
                // observer or, through it, this view.
                owner.getLifecycle().removeObserver(this);
            }
        };
        lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
    }

    public void setup(LifecycleOwner lifecycleOwner, Class viewBindingClass, List items, OnBindItemListener bind) {
        // An empty list clears the adapter and stops the timer, and it returns before any
        // lifecycle owner is registered.
        if (items.isEmpty()) {
            adapter = null;
            recyclerView.setAdapter(null);
            stopAutoScroll();
            return;
        }
        setLifecycleOwner(lifecycleOwner);

        this.items = items;
        adapter = new BannerAdapter(items, viewBindingClass, BannerView.this, bind);

        recyclerView.setAdapter(adapter);

        if (items.size() > 1) {
            // Start near the middle of the looping range, aligned to the first item
            int j = Integer.MAX_VALUE / 2;
            // Example: Integer.MAX_VALUE / 2 is 1073741823; with four items the remainder is 3, so
            // start is 1073741820, which the adapter maps to index 0, leaving about a billion
            // pages of room on each side.
            int start = j - j % items.size();
            recyclerView.scrollToPosition(start);
            startAutoScroll();
        } else {
            recyclerView.scrollToPosition(0);
            stopAutoScroll();
        }
    }

    public void startAutoScroll() {
        // The running check prevents a second tick from being queued, and the adapter checks keep
        // the timer off for zero or one page.
        if (running) return;

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) return;
        if (adapter.getItemCount() <= 1) return;

        running = true;
        handler.postDelayed(autoScrollTask, delayMillis);
    }

    public void stopAutoScroll() {
        if (!running) return;

        running = false;
        // Removing the pending callback cancels the queued tick, so the next start waits a full
        // delay again.
        handler.removeCallbacks(autoScrollTask);
    }

    public void setOnPageChangeListener(@Nullable OnPageChangeListener j) {
        this.onPageChangeListener = j;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!touching) startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null) {
                return;
            }
            if (adapter.getItemCount() <= 1) {
                return;
            }

            // Scrolls to the item after the first visible one and reschedules. With no visible
            // position it does not repost and clears running so a later start can post it again.
            Integer firstVisible = layoutManager.findFirstVisibleItemPosition();
            if (firstVisible == RecyclerView.NO_POSITION) firstVisible = null;
            if (firstVisible != null) {
                // Advancing from the first visible position means that if a drag leaves two pages
                // partly showing, the page after the leftmost one is chosen.
                int nextPosition = firstVisible + 1;
                recyclerView.smoothScrollToPosition(nextPosition);
                handler.postDelayed(this, delayMillis);
            } else {
                running = false;
            }
        }
    };

    @Override
    public boolean performClick() {
        // Runs the default click handling, then reports the click as handled whatever that
        // returned.
        super.performClick();
        return true;
    }

    public final class BindingViewHolder extends RecyclerView.ViewHolder {
        private final ViewBinding binding;

        /**
         * Keeps the inflated binding so the adapter can pass it to the bind listener; the item
         * view is the binding's root.
         */
        public BindingViewHolder(@NonNull ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ViewBinding getBinding2() {
            return binding;
        }
    }

}
