/*
 * Runnable that passes a captured list of history entries and the activity to
 * HistoryAdapter.RowClickListener.deleteAll; HistoryAdapter runs it on the IO executor.
 */
package app.cast.list;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public final class DeleteTask implements Runnable {
    public final ArrayList entries;
    public final FragmentActivity activity;

    public DeleteTask(ArrayList arrayList, FragmentActivity activity) {
        this.entries = arrayList;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HistoryAdapter.RowClickListener.deleteAll(this.entries, this.activity);
    }
}
