package app.cast.media;

import android.view.View;

/**
 * Forwards each click, with the handler given at construction, to
 * ClickActionHandler.onLocalVideoClick.
 */
public final class FirstClickListener implements View.OnClickListener {
    public final ClickActionHandler owner;

    public FirstClickListener(ClickActionHandler clickActionHandler) {
        this.owner = clickActionHandler;
    }

    @Override
    public final void onClick(View view) {
        ClickActionHandler.onLocalVideoClick(this.owner, view);
    }
}
