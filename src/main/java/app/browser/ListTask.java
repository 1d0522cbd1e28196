/*
 * Runnable that later calls VideoSiteMatcher.callShowMediaDialog with the owner and the item list
 * it captured.
 */
package app.browser;

import java.util.ArrayList;

public final class ListTask implements Runnable {
    public final VideoSiteMatcher owner;
    public final ArrayList items;

    public ListTask(VideoSiteMatcher historyFragment, ArrayList arrayList) {
        this.owner = historyFragment;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        VideoSiteMatcher.callShowMediaDialog(this.owner, this.items);
    }
}
