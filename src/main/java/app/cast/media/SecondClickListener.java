package app.cast.media;

import android.view.View;

/**
 * Forwards each click, with the handler given at construction, to
 * MirrorFragment2.onOnlineVideoClick.
 */
public final class SecondClickListener implements View.OnClickListener {
    public final MirrorFragment2 owner;

    public SecondClickListener(MirrorFragment2 clickActionHandler) {
        this.owner = clickActionHandler;
    }

    @Override
    public final void onClick(View view) {
        MirrorFragment2.onOnlineVideoClick(this.owner, view);
    }
}
