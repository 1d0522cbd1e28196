/*
 * Adapts a PermissionCallback to MediaListCallback: when the image list finishes loading, onLoaded
 * passes the list unchanged to the wrapped listener through ImagesVideoPermissions.notifyListener.
 */
package app.permission;

import java.util.ArrayList;

import app.cast.callback.MediaListCallback;

public final class ImagesResultCallback implements MediaListCallback {
    public final PermissionChecker.PermissionCallback listener;

    public ImagesResultCallback(PermissionChecker.PermissionCallback permissionCallback) {
        this.listener = permissionCallback;
    }

    @Override
    public final void onLoaded(ArrayList list) {
        ImagesVideoPermissions.notifyListener(listener, list);
    }
}
