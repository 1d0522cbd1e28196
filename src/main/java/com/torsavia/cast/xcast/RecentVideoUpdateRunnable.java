package com.torsavia.cast.xcast;

import java.util.ArrayList;
import java.util.Map;

/**
 * Hands the day groups and flat rows built off the main thread back to RecentVideoActivity.
 */
public final class RecentVideoUpdateRunnable implements Runnable {
    public final RecentVideoActivity activity;
    public final Map groups;
    public final ArrayList items;

    public RecentVideoUpdateRunnable(RecentVideoActivity activity, Map groups, ArrayList items) {
        this.activity = activity;
        this.groups = groups;
        this.items = items;
    }

    @Override
    public final void run() {
        RecentVideoActivity.updateItemsStatic(this.activity, this.groups, this.items);
    }
}
