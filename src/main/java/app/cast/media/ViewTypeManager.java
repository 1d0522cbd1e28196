/*
 * Stores the video list's view type as an int preference under "view_type_video" (default 1).
 * toggleViewType flips it and notifies every registered ItemCountListener.
 */
package app.cast.media;

import app.concurrent.PrefStore;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ViewTypeManager {
    /**
     * Static registry shared by all callers. add allows duplicates and remove drops only the first
     * match, so each addListener needs exactly one removeListener.
     */
    private static final ArrayList listeners = new ArrayList();

    public static void addListener(ItemCountListener listener) {
        listeners.add(listener);
    }

    public static int getViewType() {
        return PrefStore.getInt("view_type_video", 1);
    }

    public static void removeListener(ItemCountListener listener) {
        listeners.remove(listener);
    }

    public static void setViewType(int type) {
        PrefStore.putInt("view_type_video", type);
    }

    public static void toggleViewType() {
        int type = getViewType();
        // Only a stored 0 becomes 1; any other value becomes 0. For example, 1 becomes 0 and 5
        // also becomes 0.
        setViewType(type == 0 ? 1 : 0);
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((ItemCountListener) iterator.next()).onViewTypeChanged(getViewType());
        }
    }
}
