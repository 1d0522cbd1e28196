package app.concurrent;

import android.content.DialogInterface;

/**
 * Confirm button of the storage access dialog: opens the folder picker.
 */
public final class OwnerClickListener implements DialogInterface.OnClickListener {
    public final SdCardDeleter owner;

    public OwnerClickListener(SdCardDeleter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SdCardDeleter.dispatchAccepted(this.owner, dialog, which);
    }
}
