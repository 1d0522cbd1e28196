/*
 * Holds one SdCardDeleter, and on any button press makes it start the SD card tree-access request
 * through requestSdCardAccess.
 */
package app.concurrent;

import android.content.DialogInterface;

/**
 * Routes dialog clicks to SdCardDeleter.dispatchAccepted with the stored manager.
 */
public final class ManagerClickListener implements DialogInterface.OnClickListener {

    public final SdCardDeleter manager;

    public ManagerClickListener(SdCardDeleter manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SdCardDeleter.dispatchAccepted(manager, dialog, which);
    }
}
