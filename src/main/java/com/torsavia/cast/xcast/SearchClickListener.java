/*
 * View click listener for the search screen that forwards the held activity and the clicked view
 * to SearchActivity.onBackClickedStatic.
 */
package com.torsavia.cast.xcast;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SearchActivity.onBackClickedStatic(this.activity, view);
    }
}
