package app.cast.media;

import android.view.View;

/**
 * Forwards each click, with the handler given at construction, to
 * ClickActionHandler.onOnlineVideoClick.
 */
public final class SecondClickListener implements View.OnClickListener {
    public final ClickActionHandler owner;

    public SecondClickListener(ClickActionHandler clickActionHandler) {
        this.owner = clickActionHandler;
    }

    @Override
    public final void onClick(View view) {
        ClickActionHandler.onOnlineVideoClick(this.owner, view);
    }
}
