package app.permission;

import java.util.ArrayList;

import app.medialist.MediaListCallback;

/**
 * Passes the loaded list unchanged to the permission callback. A null listener makes onDataLoaded
 * throw.
 */
public final class ImagesResultCallback implements MediaListCallback {
    public final PermissionChecker.PermissionCallback listener;

    public ImagesResultCallback(PermissionChecker.PermissionCallback permissionCallback) {
        this.listener = permissionCallback;
    }

    @Override
    public final void onDataLoaded(ArrayList list) {
        ImagesVideoPermissions.notifyListener(listener, list);
    }
}
