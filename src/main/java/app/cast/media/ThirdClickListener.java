package app.cast.media;

import android.view.View;

/**
 * Forwards each click, with the handler given at construction, to
 * MirrorFragment2.onPhotoAudioClick.
 */
public final class ThirdClickListener implements View.OnClickListener {
    public final MirrorFragment2 owner;

    public ThirdClickListener(MirrorFragment2 clickActionHandler) {
        this.owner = clickActionHandler;
    }

    @Override
    public final void onClick(View view) {
        MirrorFragment2.onPhotoAudioClick(this.owner, view);
    }
}
