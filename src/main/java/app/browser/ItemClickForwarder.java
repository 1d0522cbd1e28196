/*
 * Adapts BaseListAdapter's item-click callback to WebPageFragment.selectSuggestion, passing the
 * captured fragment, the clicked view and its position unchanged.
 */
package app.browser;

import android.view.View;

import app.cast.list.BaseListAdapter;

public final class ItemClickForwarder implements BaseListAdapter.OnItemClickListener {
    public final WebPageFragment fragment;

    public ItemClickForwarder(WebPageFragment webPageFragment) {
        this.fragment = webPageFragment;
    }

    @Override // app.cast.list.BaseListAdapter.OnItemClickListener
    public final void onItemClick(View view, int pos) {
        WebPageFragment.selectSuggestion(this.fragment, view, pos);
    }
}
