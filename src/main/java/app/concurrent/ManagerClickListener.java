package app.concurrent;

import android.content.DialogInterface;

/**
 * Routes dialog clicks to PermissionUtils.handleManagerClick with the stored manager.
 */
public final class ManagerClickListener implements DialogInterface.OnClickListener {

    public final PermissionUtils manager;

    public ManagerClickListener(PermissionUtils manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionUtils.handleManagerClick(manager, dialog, which);
    }
}
