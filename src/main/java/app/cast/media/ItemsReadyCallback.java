/*
 * MediaListCallback that passes each loaded list, with the NewUserFragment it was created for, to
 * the static NewUserFragment.onDevicesLoaded.
 */
package app.cast.media;

import java.util.ArrayList;

import app.cast.callback.MediaListCallback;

public final class ItemsReadyCallback implements MediaListCallback {
    public final NewUserFragment fragment;

    public ItemsReadyCallback(NewUserFragment newUserFragment) {
        this.fragment = newUserFragment;
    }

    @Override
    public void onLoaded(ArrayList arrayList) {
        NewUserFragment.onDevicesLoaded(this.fragment, arrayList);
    }
}
