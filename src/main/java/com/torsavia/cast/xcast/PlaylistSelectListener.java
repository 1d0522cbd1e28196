/*
 * Suggestion-selection listener that passes the selected suggestion list and position, together
 * with its stored BrowserActivity, straight to BrowserActivity.forwardSuggestionSelected without
 * inspecting either.
 */
package com.torsavia.cast.xcast;

import app.cast.list.SuggestionAdapter;

import java.util.ArrayList;

public final class PlaylistSelectListener implements SuggestionAdapter.OnSuggestionSelectedListener {
    public final BrowserActivity activity;

    public PlaylistSelectListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(ArrayList suggestions, int position) {
        BrowserActivity.forwardSuggestionSelected(activity, suggestions, position);
    }
}
