/*
 * Base for list screens built on a RecyclerView. The view is inflated from getItemLayoutId, and
 * onViewCreated then finds the list and placeholder and calls setupRecyclerView. Subclasses supply
 * the adapter and layout manager through the abstract factories and may add an item decoration.
 * The fragment registers itself as the adapter's click listener, and onItemClick does nothing
 * unless a subclass overrides it.
 */
package app.cast.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;

import app.cast.list.BaseListAdapter;

public abstract class RecyclerListFragment<T> extends ToolbarFragment implements BaseListAdapter.OnItemClickListener {
    protected RecyclerView recyclerView;
    private View emptyView;
    private BaseListAdapter adapter;
    private RecyclerView.ItemDecoration decoration;

    protected abstract BaseListAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Override to inflate a different layout; it must contain the list and placeholder ids looked
     * up in onViewCreated.
     */
    protected int getItemLayoutId() {
        return LayoutIds.recyclerListFragment;
    }

    /**
     * Null means no decoration is added.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getItemLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(ViewIds2.recyclerView);
        emptyView = view.findViewById(ViewIds2.placeholderView);
        setupRecyclerView();
    }

    /**
     * Safe to call again: a new layout manager and adapter are created each time, and the previous
     * decoration is removed before the new one is added, so decorations do not stack.
     */
    protected void setupRecyclerView() {
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
        decoration = createItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unhooks the click listener from the adapter and drops the reference once the fragment is
        // destroyed.
        if (adapter != null) {
            adapter.setOnItemClickListener(null);
            adapter = null;
        }
    }

    /**
     * Default no-op; subclasses override it to react to taps.
     */
    @Override
    public void onItemClick(View view, int position) {

    }
}
