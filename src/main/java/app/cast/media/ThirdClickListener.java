package app.cast.media;

import android.view.View;

/**
 * Forwards each click, with the handler given at construction, to
 * ClickActionHandler.onPhotoAudioClick.
 */
public final class ThirdClickListener implements View.OnClickListener {
    public final ClickActionHandler owner;

    public ThirdClickListener(ClickActionHandler clickActionHandler) {
        this.owner = clickActionHandler;
    }

    @Override
    public final void onClick(View view) {
        ClickActionHandler.onPhotoAudioClick(this.owner, view);
    }
}
