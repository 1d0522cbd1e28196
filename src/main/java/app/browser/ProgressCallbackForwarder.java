/*
 * Adapts KeyboardVisibilityHelper's visibility callback to WebPageFragment.handleFocusChange,
 * passing the captured fragment and whether the keyboard is now visible.
 */
package app.browser;

import app.cast.ui.KeyboardVisibilityHelper;

public final class ProgressCallbackForwarder implements KeyboardVisibilityHelper.KeyboardListener {
    public final WebPageFragment fragment;

    public ProgressCallbackForwarder(WebPageFragment webPageFragment) {
        this.fragment = webPageFragment;
    }

    @Override // app.cast.ui.KeyboardVisibilityHelper.KeyboardListener
    public final void onVisibilityChanged(boolean isVisible) {
        WebPageFragment.handleFocusChange(this.fragment, isVisible);
    }
}
