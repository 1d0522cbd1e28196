/*
 * Turns a list that mixes two kinds of item into rows. getItemViewType maps each item's class to
 * one of two view types, and onCreateViewHolder inflates the matching row layout. bindItem then
 * fills that row's text views from the item at the same position. The activity passed to the
 * constructor supplies string resources and the context used for date formatting.
 */
package adapter;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cast.list.BaseListAdapter;
import app.cast.list.ItemViewHolder;
import app.concurrent.FeatureFlags;
import com.torsavia.cast.xcast.HistoryActivity;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;
import history.HistoryEntry;

/**
 * Rows of the history screen: a day header (HistoryActivity.HistoryItem) before each group of
 * visited pages (HistoryEntry). Without paid or trial access the rows are dimmed, since a tap
 * opens the premium screen instead of the page.
 */
public class HistoryAdapter extends BaseListAdapter {
    /**
     * View type for day-header rows. getItemViewType returns it only for
     * HistoryActivity.HistoryItem objects.
     */
    private static final int TYPE_HEADER = 0;
    /**
     * View type for every other item, so an object of any other class is also given an entry row.
     */
    private static final int TYPE_ENTRY = 1;

    /**
     * Used both as the Context for DateUtils and as the source of the "older" string.
     */
    private final HistoryActivity activity;

    public HistoryAdapter(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // The class test here must agree with the instanceof checks in bindItem. An item that is
        // neither class gets an entry layout that bindItem leaves unfilled.
        return getItem(position) instanceof HistoryActivity.HistoryItem ? TYPE_HEADER : TYPE_ENTRY;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type has its own layout, so a recycled holder always has the ids that bindItem
        // looks up for its type.
        int layout = viewType == TYPE_HEADER ? LayoutIds2.historyHeaderRow : LayoutIds2.historyEntryRow;
        // The parent supplies layout params only. With attachToRoot false, the list attaches the
        // row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        Object item = getItem(position);
        if (item instanceof HistoryActivity.HistoryItem) {
            HistoryActivity.HistoryItem header = (HistoryActivity.HistoryItem) item;
            TextView text = holder.itemView.findViewById(ViewIds2.historyHeaderText);
            CharSequence day;
            // A negative timestamp marks the bucket for older visits, which shows a fixed string
            // instead of a formatted day.
            if (header.timestamp < 0) {
                day = activity.getString(StringIds.historyOlder);
            } else {
                // Formats the day's epoch-millisecond timestamp in the device locale with the
                // weekday and date, and no time of day.
                day = DateUtils.formatDateTime(activity, header.timestamp,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
            }
            // Appends the group size in brackets. A header with count 3 shows the day text
            // followed by " (3)".
            text.setText(day + " (" + header.count + ")");
        } else if (item instanceof HistoryEntry) {
            HistoryEntry entry = (HistoryEntry) item;
            TextView title = holder.itemView.findViewById(ViewIds2.historyRowTitle);
            TextView url = holder.itemView.findViewById(ViewIds2.historyRowUrl);
            // TextUtils.isEmpty is true for both null and "", so an untitled entry shows its URL
            // in both text views.
            title.setText(TextUtils.isEmpty(entry.getTitle()) ? entry.getUrl() : entry.getTitle());
            url.setText(entry.getUrl());
            // Alpha is set on every bind, so a recycled entry row is re-dimmed or restored to the
            // current access state.
            holder.itemView.setAlpha(FeatureFlags.isPaidOrTrial() ? 1f : 0.5f);
        }
    }
}
