/*
 * Adapts a PermissionCallback to MediaListCallback: when the video list finishes loading, onLoaded
 * passes the list unchanged to the wrapped listener through VideoImagesPermissions.notifyListener.
 */
package app.permission;

import java.util.ArrayList;

import app.cast.callback.MediaListCallback;

public final class VideoResultCallback implements MediaListCallback {
    public final PermissionChecker.PermissionCallback listener;

    public VideoResultCallback(PermissionChecker.PermissionCallback permissionCallback) {
        this.listener = permissionCallback;
    }

    @Override
    public final void onLoaded(ArrayList list) {
        VideoImagesPermissions.notifyListener(listener, list);
    }
}
