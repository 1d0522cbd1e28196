/*
 * A frame layout that shows components in a RecyclerView, one item per component, in the direction
 * chosen by setOrientation. addItem appends to a shared list, and the inner adapter reads that
 * list by position. Attach, detach, measure, layout and size events are also reported to an
 * optional delegate set with setCallback, which may replace the measure specs.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.PinkiePie;
import com.bytedance.adsdk.ugeno.ViewLifecycleDelegate;
import com.bytedance.adsdk.ugeno.component.BaseComponent;
import com.bytedance.adsdk.ugeno.yoga.widget.FlexLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ViewListContainer extends FrameLayout {

    private final RecyclerView recyclerView;
    private ViewLifecycleDelegate callback; // 生命周期与布局代理，接收挂载、测量、布局及尺寸变化回调

    private final List<BaseComponent> items = new CopyOnWriteArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();

    public ViewListContainer(@NonNull Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        PinkiePie.DianePie();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (callback != null) {
            callback.onDetachedFromWindow();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (callback != null) {
            callback.beforeLayout();
        }
        super.onLayout(changed, left, top, right, bottom);
        if (callback != null) {
            callback.onLayout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 代理存在时由其调整测量规格
        if (callback != null) {
            // The delegate returns replacement specs, width at index 0 and height at index 1, so
            // the array must hold at least two entries.
            int[] measuredSpecs = callback.onMeasure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(measuredSpecs[0], measuredSpecs[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // afterMeasure runs once the measured size is set, whichever specs were used.
        if (callback != null) {
            callback.afterMeasure();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (callback != null) {
            callback.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setCallback(ViewLifecycleDelegate callback) {
        this.callback = callback;
    }

    /**
     * Null items are ignored; any other item is appended and the whole data set is announced as
     * changed, so every visible row is rebound.
     */
    public void addItem(BaseComponent<View> item){
        if (item == null) {
            return;
        }
        this.items.add(item);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sizes the RecyclerView itself, not its items. It must already have layout params, which are
     * edited in place and reassigned so that a new layout pass is requested.
     */
    public void setItemLayoutSize(@NonNull RecyclerWidget size){
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.width = size.getLayoutWidth();
        params.height = size.getLayoutHeight();
        recyclerView.setLayoutParams(params);
    }

    public void setOrientation(int orientation) {
        // Only LinearLayout.VERTICAL gives a vertical list; any other value, such as HORIZONTAL or
        // an unknown number, gives a horizontal one, in neither case reversed.
        if (orientation == LinearLayout.VERTICAL) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ViewGroup itemContainer;

        public ItemViewHolder(View view) {
            super(view);
            itemContainer = (ViewGroup) view;
        }

        /**
         * The component must already have a view, since getView is used without a null check.
         */
        public void bind(BaseComponent item){

            View child = item.getView();
            ViewParent parent = child.getParent();
            // A view can have only one parent, so the component's view is taken out of any group
            // that holds it, including a holder bound to the same item earlier.
            if (parent instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup)parent;
                vp.removeView(child);
            }
            // 首先确保容器是干净的，避免重复添加
            itemContainer.removeAllViews();
            new FlexLayout.LayoutParams(item.getLayoutWidth(), item.getLayoutHeight());
            PinkiePie.DianePie();

        }
    }

    private class ItemAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            return position; // 使用 position 作为 viewType，确保每个位置都有唯一的类型
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public ItemViewHolder createItemHolder(@NonNull ViewGroup parent, int position) {
            FlexLayout creator = new FlexLayout(parent.getContext());
            BaseComponent item = items.get(position);
            // Each holder's root takes the component's own layout width and height, fixed when the
            // holder is created.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(item.getLayoutWidth(), item.getLayoutHeight());
            creator.setLayoutParams(layoutParams);
            return new ItemViewHolder(creator);
        }

        public void bindItem(@NonNull ItemViewHolder holder, int position) {
            final BaseComponent item = items.get(position);
            holder.bind(item);
        }
    }
}
