package app.browser;

import java.util.ArrayList;

public final class ListTask implements Runnable {
    public final HistoryFragment owner;
    public final ArrayList items;

    public ListTask(HistoryFragment historyFragment, ArrayList arrayList) {
        this.owner = historyFragment;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        HistoryFragment.showMediaDialogFor(this.owner, this.items);
    }
}
