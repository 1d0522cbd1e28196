/*
 * PermissionChecker for images plus video whose checks read the image permission state from
 * LocalPermissionFragment. requestPermissions calls MediaUtils.reloadImageList, and once that list
 * loads, ImagesResultCallback sends it through notifyListener to the caller's callback. A null
 * callback fails only at that delivery, with a NullPointerException.
 */
package app.permission;

import app.cast.media.LocalPermissionFragment;

import android.content.Context;

import app.concurrent.MediaUtils;

import java.util.ArrayList;

public final class ImagesVideoPermissions implements PermissionChecker {

    public static void notifyListener(PermissionChecker.PermissionCallback dataLoadListener, ArrayList list) {
        deliverResult(dataLoadListener, list);
    }

    private static final void deliverResult(PermissionChecker.PermissionCallback permissionCallback, ArrayList list) {
        permissionCallback.onPermissionResult(list);
    }

    @Override
    public String[] getPermissions() {
        return new String[] {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
    }

    @Override
    public boolean hasPermissions(Context context) {
        return LocalPermissionFragment.hasImagePermission(context);
    }

    @Override
    public boolean isDenied(Context context) {
        // Counts as denied only when the reported status equals -2; every other status counts as
        // not denied.
        return LocalPermissionFragment.getImagePermissionStatus(context) == -2;
    }

    @Override
    public void requestPermissions(PermissionCallback dataLoadListener) {
        MediaUtils.reloadImageList(new ImagesResultCallback(dataLoadListener), true);
    }
}
