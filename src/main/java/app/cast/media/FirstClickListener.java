package app.cast.media;

import android.view.View;

/**
 * Forwards each click, with the handler given at construction, to
 * MirrorFragment2.onLocalVideoClick.
 */
public final class FirstClickListener implements View.OnClickListener {
    public final MirrorFragment2 owner;

    public FirstClickListener(MirrorFragment2 clickActionHandler) {
        this.owner = clickActionHandler;
    }

    @Override
    public final void onClick(View view) {
        MirrorFragment2.onLocalVideoClick(this.owner, view);
    }
}
