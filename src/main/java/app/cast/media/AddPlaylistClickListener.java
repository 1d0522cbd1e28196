/*
 * Forwards a click on the playlist screen's add action to PlaylistFragment.handleAddClick, which
 * opens the new-playlist dialog.
 */
package app.cast.media;

import android.view.View;

public final class AddPlaylistClickListener implements View.OnClickListener {

    public final PlaylistFragment owner;

    public AddPlaylistClickListener(PlaylistFragment playlistFragment) {
        this.owner = playlistFragment;
    }

    @Override
    public final void onClick(View view) {
        PlaylistFragment.handleAddClick(owner, view);
    }
}
