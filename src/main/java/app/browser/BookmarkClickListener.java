package app.browser;

import android.view.View;

/** Forwards taps on the "add bookmark" (premium gate) snackbar back to the chrome client. */
public final class BookmarkClickListener implements View.OnClickListener {
    public final BrowserChromeClient owner;

    public BookmarkClickListener(BrowserChromeClient owner) { this.owner = owner; }

    /**
     * Reaches the client's private showBookmarkPremium through its static accessor.
     */
    @Override
    public final void onClick(View v) { BrowserChromeClient.onBookmarkClick(owner, v); }
}
