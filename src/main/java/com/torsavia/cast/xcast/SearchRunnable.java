/*
 * When run, calls SearchActivity.onClearClickedStatic on the stored activity and holds no other
 * state.
 */
package com.torsavia.cast.xcast;

public final class SearchRunnable implements Runnable {

    public final SearchActivity activity;

    public SearchRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SearchActivity.onClearClickedStatic(this.activity);
    }
}
