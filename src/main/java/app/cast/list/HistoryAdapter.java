/*
 * Shows a mixed list that holds HistoryEntry rows, SuggestionAdapter.HistoryItem header rows and
 * ClearAllItem rows. The class of each item picks both its view type and its layout. Each entry
 * row's delete control and the clear-all row's remove button get a RowClickListener that captures
 * the bound position. On a click, the listener updates HistoryStore, the BrowserActivity and this
 * adapter's own list, then refreshes the adapter. Clearing everything hands the store deletion to
 * a DeleteTask on the IO executor, while a single delete runs on the click thread.
 */
package app.cast.list;

import app.browser.WebPageFragment;
import app.concurrent.AppExecutors;
import app.concurrent.MediaUtils;
import app.concurrent.PrefStore;
import com.torsavia.cast.xcast.BrowserActivity;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;
import history.HistoryEntry;
import history.HistoryStore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public class HistoryAdapter extends BaseListAdapter {
    private final WebPageFragment host;

    public HistoryAdapter(WebPageFragment fragment) {
        this.host = fragment;
    }

    /**
     * Gives the nested RowClickListener access to the host fragment.
     */
    static WebPageFragment getHost(HistoryAdapter adapter) {
        return adapter.host;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are type 2 and clear-all rows are type 0. Any other object is type 1 and is
        // bound as a HistoryEntry.
        Object obj = getItem(position);
        boolean isSuggestion = obj instanceof SuggestionAdapter.HistoryItem;
        boolean isSpecial = obj instanceof ClearAllItem;
        
        if (isSuggestion) {
            return 2;
        }
        if (isSpecial) {
            return 0;
        }
        return 1;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            HistoryEntry entry = (HistoryEntry) getItem(position);
            // Falls back to the URL when the title is null or empty.
            String title = TextUtils.isEmpty(entry.getTitle()) ? entry.getUrl() : entry.getTitle();
            holder.getTextView(ViewIds2.title).setText(title);
            // The listener keeps this bind-time position and uses it later to look up the item and
            // remove it by index.
            holder.findCachedView(ViewIds2.deleteEntry).setOnClickListener(new RowClickListener(position, this));

            String faviconUrl = MediaUtils.getFaviconUrl(entry.getUrl());
            com.bumptech.glide.RequestBuilder req = com.bumptech.glide.Glide.with(this.host).load(faviconUrl);
            // The placeholder shows while the favicon for the entry's URL loads.
            com.bumptech.glide.RequestBuilder placeholder = (com.bumptech.glide.RequestBuilder) req.placeholder(DrawableIds.faviconPlaceholder);
            placeholder.into(holder.getImageView(ViewIds2.icon));

            // 0 is View.VISIBLE and 8 is View.GONE, so only pinned entries show the mark.
            int pinVisibility = entry.isPinned() ? 0 : 8;
            holder.findCachedView(ViewIds2.pinnedMark).setVisibility(pinVisibility);
        } else if (viewType == 2) {
            SuggestionAdapter.HistoryItem historyItem = (SuggestionAdapter.HistoryItem) getItem(position);
            Context ctx = holder.getTextView(ViewIds2.title).getContext();
            holder.getTextView(ViewIds2.title).setText(historyItem.getDisplayText(ctx));
            holder.getImageView(ViewIds2.headerIcon).setImageResource(DrawableIds.historyIcon);
        } else {
            holder.findCachedView(ViewIds2.removeButton).setOnClickListener(new RowClickListener(position, this));
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            Context ctx = parent.getContext();
            View itemView = LayoutInflater.from(ctx).inflate(LayoutIds.itemHistoryClear, parent, false);
            return new ItemViewHolder(itemView);
        } else if (viewType == 2) {
            Context ctx = parent.getContext();
            View itemView = LayoutInflater.from(ctx).inflate(LayoutIds.itemListHeader, parent, false);
            return new ItemViewHolder(itemView);
        } else {
            Context ctx = parent.getContext();
            View itemView = LayoutInflater.from(ctx).inflate(LayoutIds.itemHistory, parent, false);
            return new ItemViewHolder(itemView);
        }
    }

    /**
     * Returns a new list that holds only the HistoryEntry items, in order. It returns null when
     * the base list is null, and an empty list when there are no entries.
     */
    public ArrayList getMediaItems() {
        ArrayList items = getItems();
        if (items == null) {
            return null;
        }
        ArrayList entries = new ArrayList();
        for (Object obj : items) {
            if (obj instanceof HistoryEntry) {
                entries.add((HistoryEntry) obj);
            }
        }
        return entries;
    }

    /**
     * A marker with no state, recognised only by its class.
     */
    public static class ClearAllItem {
    }

    static class RowClickListener implements View.OnClickListener {
        private final HistoryAdapter adapter;
        private final int position;

        public RowClickListener(int position, HistoryAdapter adapter) {
            this.position = position;
            this.adapter = adapter;
        }

        /**
         * Unpins every entry before deleting the whole batch from the store. The delete passes the
         * flag false, the same as the single-entry delete.
         */
        private static void performDelete(ArrayList entries, FragmentActivity activity) {
            for (HistoryEntry entry : (ArrayList<HistoryEntry>) entries) {
                entry.setPinned(false);
            }
            HistoryStore store = new HistoryStore(activity);
            store.deleteEntries(entries, false);
        }

        @Override
        public void onClick(View view) {
            WebPageFragment fragment = HistoryAdapter.getHost(this.adapter);
            FragmentActivity activity = fragment.requireActivity();
            // Uses the position captured at bind time.
            Object obj = this.adapter.getItem(this.position);

            if (obj instanceof ClearAllItem) {
                long now = System.currentTimeMillis();
                // Stores the time of the clear under the "last_clear" preference key.
                PrefStore.putLong("last_clear", now);
                if (activity instanceof BrowserActivity) {
                    ((BrowserActivity) activity).setHistory(null);
                }

                // getMediaItems builds a separate list, so the background task keeps its entries
                // after the adapter's list is emptied below.
                ArrayList mediaItems = this.adapter.getMediaItems();
                AppExecutors.getInstance().executeIo(new DeleteTask(mediaItems, activity));

                ArrayList allItems = this.adapter.getItems();
                ArrayList toRemove = new ArrayList();
                // Keeps only the header items, so every entry and the clear-all row are dropped.
                for (Object item : allItems) {
                    if (item instanceof SuggestionAdapter.HistoryItem) {
                        continue;
                    }
                    toRemove.add(item);
                }
                allItems.removeAll(toRemove);
                this.adapter.notifyDataSetChanged();
            } else if (obj instanceof HistoryEntry) {
                ArrayList items = this.adapter.getItems();
                HistoryEntry entry = (HistoryEntry) obj;
                entry.setPinned(false);
                HistoryStore store = new HistoryStore(activity);
                store.deleteEntry(entry, false);

                // The position is an int, so ArrayList.remove(int) removes by index rather than by
                // object.
                items.remove(this.position);
                // The clear-all row goes only once no history entries remain.
                boolean hasEntries = false;
                for (Object item : items) {
                    if (item instanceof HistoryEntry) {
                        hasEntries = true;
                        break;
                    }
                }
                if (!hasEntries) {
                    int clearIndex = -1;
                    for (int i = 0; i < items.size(); i++) {
                        Object item = items.get(i);
                        if (item instanceof ClearAllItem) {
                            clearIndex = i;
                            break;
                        }
                    }
                    // If no clear-all row is found, nothing more is removed.
                    if (clearIndex >= 0) {
                        items.remove(clearIndex);
                    }
                }
                if (activity instanceof BrowserActivity) {
                    // The BrowserActivity is told which URL was removed.
                    String url = entry.getUrl();
                    ((BrowserActivity) activity).removeHistoryItem(url);
                }
            }
            // Runs for every branch, so the clear-all path refreshes twice.
            this.adapter.notifyDataSetChanged();
        }

        public static void deleteAll(ArrayList items, FragmentActivity activity) {
            performDelete(items, activity);
        }
    }
}
