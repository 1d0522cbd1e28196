package app.concurrent;

import android.content.DialogInterface;

/**
 * Cancel button of the storage access dialog: gives up on the pending file.
 */
public final class OwnerDismissListener implements DialogInterface.OnClickListener {
    public final SdCardDeleter owner;

    public OwnerDismissListener(SdCardDeleter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SdCardDeleter.dispatchDeclined(this.owner, dialog, which);
    }
}
