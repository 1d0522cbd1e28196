/*
 * Ties one search-engine row's click to its adapter and item, which EngineAdapter.onItemClick uses
 * to save the engine if needed and close the list.
 */
package app.cast.ui;

import android.view.View;

public final class EngineItemClickListener implements View.OnClickListener {
    public final SearchEnginePopup.EngineAdapter adapter;
    public final SearchEnginePopup.EngineItem item;

    public EngineItemClickListener(SearchEnginePopup.EngineAdapter adapter, SearchEnginePopup.EngineItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        SearchEnginePopup.EngineAdapter.onItemClick(this.adapter, this.item, view);
    }
}
