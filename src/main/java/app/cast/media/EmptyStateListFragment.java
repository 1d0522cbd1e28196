/*
 * Adds three things to a list fragment: a refresh spinner shown until the first items arrive, a
 * lazily created empty-state view shown while the list is empty, and an action button configured
 * by subclasses. setItems and refreshEmptyState both reach the list through createAdapter(), so
 * subclasses must return the same adapter instance on each call.
 */
package app.cast.media;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cast.list.BaseListAdapter;

import com.torsavia.cast.xcast.ColorIds;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;

import java.util.ArrayList;

public abstract class EmptyStateListFragment<T> extends RecyclerListFragment<T> implements BaseListAdapter.OnItemClickListener {
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Created on first need and attached to the root view; cleared in onDestroyView so a new view
     * gets a new one.
     */
    private View emptyView2;

    private void hideEmptyView() {
        if (emptyView2 != null) {
            emptyView2.setVisibility(View.GONE);
        }
    }

    /**
     * With this default of null, no empty view is ever shown.
     */
    protected View createEmptyView() {
        return null;
    }

    /**
     * Creation is tried again on every call while createEmptyView returns null or getView() is not a
     * ViewGroup.
     */
    private void showEmptyView() {
        // the empty view is created once and added to the fragment's root view
        if (emptyView2 == null) {
            View controller = getView();
            if (controller instanceof ViewGroup) {
                ViewGroup toolbarGroup = (ViewGroup) controller;
                emptyView2 = createEmptyView();
                if (emptyView2 != null) {
                    toolbarGroup.addView(emptyView2);
                }
            }
        }

        if (emptyView2 != null && emptyView2.getVisibility() != View.VISIBLE) {
            emptyView2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(ViewIds2.swipeRefresh);
        // The pull gesture is off; the spinner only signals loading until setItems first runs.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(ColorIds.refreshColorPrimary, ColorIds.refreshColorSecondary, ColorIds.refreshColorTertiary);
        refreshLayout.setRefreshing(true);

        View addAction = view.findViewById(ViewIds2.actionButton);
        // Subclasses choose the visibility; the listener they return may be null.
        addAction.setVisibility(isActionHidden() ? View.GONE : View.VISIBLE);
        addAction.setOnClickListener(createActionListener());

    }

    @Override
    protected int getItemLayoutId() {
        return LayoutIds.swipeRefreshList;
    }

    public void refreshEmptyState() {
        // A null list counts as empty, so the empty view is shown.
        ArrayList<T> items = createAdapter().getItems();

        if (items != null && !items.isEmpty()) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
    }

    protected void setItems(ArrayList<T> items) {
        createAdapter().setItems(items);
        // Stops the initial loading spinner; later calls find it already stopped.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (items != null && !items.isEmpty()) {
            hideEmptyView();
        } else  {
            showEmptyView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The old empty view belongs to the destroyed hierarchy; nulling it makes showEmptyView
        // build and attach a fresh one to the next view.
        emptyView2 = null;
    }

    protected abstract boolean isActionHidden();

    protected abstract View.OnClickListener createActionListener();
}
