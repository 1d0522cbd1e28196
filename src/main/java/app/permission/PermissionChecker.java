/*
 * Contract for one permission group: it names the permissions, checks their held and denied state
 * for a context, and returns a loaded list through PermissionCallback.
 */
package app.permission;

import android.content.Context;

import java.util.List;

public interface PermissionChecker {
    String[] getPermissions();

    boolean hasPermissions(Context context);

    boolean isDenied(Context context);

    void requestPermissions(PermissionCallback dataLoadListener);

    interface PermissionCallback {
        void onPermissionResult(List list);
    }
}
