/*
 * View click listener for the search screen that forwards the held activity and the clicked view
 * to SearchActivity.onClearClickedViewStatic; that is the only call it makes.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class SearchSubmitListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchSubmitListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SearchActivity.onClearClickedViewStatic(this.activity, view);
    }
}
