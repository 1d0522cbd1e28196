/*
 * Click listener that routes a click to ErrorGuideFragment.handleGuideClick with the captured
 * fragment, which copies the guide text to the clipboard.
 */
package app.browser;

import android.view.View;

public final class ErrorGuideClickListener implements View.OnClickListener {
    public final ErrorGuideFragment fragment;

    public ErrorGuideClickListener(ErrorGuideFragment errorGuideFragment) {
        this.fragment = errorGuideFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ErrorGuideFragment.handleGuideClick(this.fragment, view);
    }
}
