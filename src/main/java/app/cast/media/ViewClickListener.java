/*
 * Click listener that stores a fragment, a view and a launcher taking String arrays. On each click
 * it passes all three, plus the clicked view, to PhotoListFragment.requestPermissionsOn.
 */
package app.cast.media;

import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

public final class ViewClickListener implements View.OnClickListener {
    public final PhotoListFragment owner;
    public final ActivityResultLauncher<String[]> callback;
    public final View view;

    /**
     * The constructor takes the view before the launcher, which is not the order the fields are
     * declared in.
     */
    public ViewClickListener(PhotoListFragment owner, View view, ActivityResultLauncher<String[]> callback) {
        this.owner = owner;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onClick(View value) {
        PhotoListFragment.requestPermissionsOn(this.owner, this.view, this.callback, value);
    }
}
