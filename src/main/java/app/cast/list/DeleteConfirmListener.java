/*
 * Dialog button listener that forwards the press, together with the adapter and file captured at
 * construction, to RecentVideoAdapter.onDeleteConfirmed.
 */
package app.cast.list;

import android.content.DialogInterface;

import java.io.File;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final RecentVideoAdapter adapter;
    public final File file;

    public DeleteConfirmListener(RecentVideoAdapter recentVideoAdapter, File file) {
        this.adapter = recentVideoAdapter;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RecentVideoAdapter.onDeleteConfirmed(this.adapter, this.file, dialogInterface, i);
    }
}
