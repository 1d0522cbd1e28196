/*
 * PermissionChecker that needs nothing: it lists no permissions, reports them as held and as
 * denied alike, and requestPermissions returns without ever calling the callback.
 */
package app.permission;

import android.content.Context;

public final class NoopPermissionChecker implements PermissionChecker {
    @Override
    public String[] getPermissions() {
        return new String[0];
    }

    @Override
    public boolean hasPermissions(Context context) {
        return true;
    }

    @Override
    public boolean isDenied(Context context) {
        return true;
    }

    @Override
    public void requestPermissions(PermissionCallback dataLoadListener) {
    }
}
