/*
 * Supplies drop-down rows for a search AutoCompleteTextView. The rows can be a header that echoes
 * the current query with the search engine's name, a row for the last stored search, and fetched
 * suggestions. The Filter builds the list on its worker thread in performFiltering, then copies it
 * into items in publishResults. getView chooses one of two layouts by row type. setQuery has to be
 * called before filtering for the header row to be added. Clicking any row reports the whole list
 * and that row's position to the OnSuggestionSelectedListener.
 */
package app.cast.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import app.cast.ui.SearchEngineRegistry;
import app.concurrent.DialogUtils;
import app.concurrent.SearchSuggestFetcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class SuggestionAdapter extends BaseAdapter implements Filterable {

    private SuggestionFilter filter;
    /**
     * A raw list that mixes TextSuggestion, HistoryItem, String and fetched elements. Only
     * publishResults replaces its contents.
     */
    private final ArrayList items;
    private final OnSuggestionSelectedListener listener;
    /**
     * Header text, read by the filter on its worker thread and by getView on the UI thread.
     */
    private String query;
    private final AutoCompleteTextView autoCompleteView;

    /**
     * A previous search term. Setting highlighted shows the divider under its row, which the
     * filter does when this row sits directly below the header in a list of more than two rows.
     */
    public static class HistoryItem {
        public boolean highlighted;
        public String term;

        public String getDisplayText(Context context) {
            // The term is inserted into the historyFormat string resource. The empty-input path
            // formats a String with the same resource, so both paths show the same text.
            return context.getString(StringIds.historyFormat, term);
        }
    }

    private static class HeaderViewHolder {
        TextView title;
        TextView subtitle;
        View divider;
    }

    private static class ItemViewHolder {
        ImageView icon;
        TextView title;
        View divider;
    }

    /**
     * Holds the position captured at bind time. onClick hands over the whole items list rather
     * than one item, and it reports nothing when there is no view, no rows or no listener.
     */
    private class ItemClickListener implements View.OnClickListener {
        private final int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        public void onClick(View view) {
            if (SuggestionAdapter.this.autoCompleteView != null && SuggestionAdapter.this.getCount() > 0 && SuggestionAdapter.this.listener != null) {
                SuggestionAdapter.this.listener.onItemSelected(SuggestionAdapter.this.items, position);
            }
        }
    }

    public interface OnSuggestionSelectedListener {
        void onItemSelected(ArrayList items, int position);
    }

    /**
     * Marker for the header row. showHeader turns on the header's divider, and text keeps the
     * query as it was when the filter ran.
     */
    public static class TextSuggestion {
        String text;
        public boolean showHeader;
    }

    public SuggestionAdapter(AutoCompleteTextView autoCompleteView, OnSuggestionSelectedListener listener) {
        items = new ArrayList();
        this.autoCompleteView = autoCompleteView;
        this.listener = listener;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getCount() {
        return items.size();
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new SuggestionFilter(this);
        }
        return filter;
    }

    /**
     * Returns null for every position and getItemId returns 0, so listeners must index the list
     * passed to onItemSelected instead of using the Adapter API.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Type 0 selects the header layout and type 1 the item layout. This agrees with
     * getViewTypeCount of 2, so a recycled view is only returned to rows of the same type.
     */
    public int getItemViewType(int position) {
        return items.get(position) instanceof TextSuggestion ? 0 : 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        int itemViewType = getItemViewType(position);
        boolean showDivider = false;
        if (itemViewType == 0) {
            HeaderViewHolder headerViewHolder;
            if (convertView == null) {
                headerViewHolder = new HeaderViewHolder();
                view = View.inflate(parent.getContext(), LayoutIds2.itemSuggestionHeader, null);
                headerViewHolder.title = (TextView) view.findViewById(ViewIds2.query);
                headerViewHolder.subtitle = (TextView) view.findViewById(ViewIds2.searchEngine);
                headerViewHolder.divider = view.findViewById(ViewIds2.divider);
                view.setTag(headerViewHolder);
            } else {
                // Reading the cached holder from the tag is valid because convertView always comes
                // from a row of the same view type.
                HeaderViewHolder cachedHolder = (HeaderViewHolder) convertView.getTag();
                view = convertView;
                headerViewHolder = cachedHolder;
            }
            TextView textView = headerViewHolder.title;
            // The header shows the adapter's current query field, not the TextSuggestion's stored
            // text, and a null or empty query is shown as an empty string.
            String title = query;
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            textView.setText(title);
            // Locale.US keeps this fixed English label from being formatted with the device
            // locale.
            headerViewHolder.subtitle.setText(String.format(Locale.US, " - %s Search", SearchEngineRegistry.getSearchEngine(view.getContext()).getName()));

            Object item = items.get(position);
            View divider = headerViewHolder.divider;
            if (item instanceof TextSuggestion && ((TextSuggestion) item).showHeader) {
                showDivider = true;
            }
            divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        } else {
            ItemViewHolder itemViewHolder;
            if (convertView == null) {
                itemViewHolder = new ItemViewHolder();
                view = View.inflate(parent.getContext(), LayoutIds2.itemSuggestion, null);
                itemViewHolder.title = (TextView) view.findViewById(ViewIds2.title);
                itemViewHolder.divider = view.findViewById(ViewIds2.divider);
                itemViewHolder.icon = (ImageView) view.findViewById(ViewIds2.icon);
                view.setTag(itemViewHolder);
            } else {
                ItemViewHolder cachedHolder = (ItemViewHolder) convertView.getTag();
                view = convertView;
                itemViewHolder = cachedHolder;
            }

            final Object item = items.get(position);
            final ImageView imageView = itemViewHolder.icon;
            boolean isHistory = item instanceof HistoryItem;
            // Every row that is not a HistoryItem gets the suggestion icon, including a String
            // built from the last query.
            imageView.setImageResource(isHistory ? DrawableIds.historyIcon : DrawableIds.suggestionIcon);
            if (item instanceof String) {
                itemViewHolder.title.setText(item.toString());
                itemViewHolder.divider.setVisibility(View.GONE);
            } else if (isHistory) {
                itemViewHolder.title.setText(((HistoryItem) item).getDisplayText(view.getContext()));
                itemViewHolder.divider.setVisibility(((HistoryItem) item).highlighted ? View.VISIBLE : View.GONE);
            } else {
                // Elements that are neither a String nor a HistoryItem are shown with an empty
                // title and no divider.
                itemViewHolder.title.setText("");
                itemViewHolder.divider.setVisibility(View.GONE);
            }
        }
        // A new listener is attached on each bind, so a recycled view reports its current
        // position.
        view.setOnClickListener(new ItemClickListener(position));
        return view;
    }

    public int getViewTypeCount() {
        return 2;
    }

    private class SuggestionFilter extends Filter {
        private final BaseAdapter adapter;
        private final SearchSuggestFetcher suggestionSource;

        public SuggestionFilter(SuggestionAdapter adapter) {
            this.adapter = adapter;
            suggestionSource = new SearchSuggestFetcher();
        }

        /**
         * For empty input the result offers only the last query. For typed input it builds header,
         * history and fetched rows, then sets the divider flags.
         */
        protected FilterResults performFiltering(CharSequence charSequence) {
            Log.i("kdfjfldsjlfjdsl", "performFiltering: " + charSequence);
            FilterResults filterResults = new FilterResults();
            String lastQuery = DialogUtils.getLastQuery(SuggestionAdapter.this.autoCompleteView.getContext());
            // With empty input the last query is added as a formatted String, not a HistoryItem,
            // so it never gets a divider. If no query is stored, null is returned, and
            // publishResults then keeps the previous rows.
            if (charSequence == null || charSequence.length() == 0) {
                if (lastQuery == null || TextUtils.isEmpty(lastQuery.trim())) {
                    return null;
                }
                ArrayList results = new ArrayList();
                results.add(SuggestionAdapter.this.autoCompleteView.getContext().getString(StringIds.historyFormat, lastQuery));
                filterResults.values = results;
                filterResults.count = results.size();
            } else {
                // A null fetch result counts as no suggestions.
                List suggestions = suggestionSource.fetchSuggestions(charSequence.toString());
                if (suggestions == null) {
                    suggestions = new ArrayList<>();
                }

                ArrayList results = new ArrayList(suggestions);
                if (!(lastQuery == null || TextUtils.isEmpty(lastQuery.trim()))) {
                    HistoryItem historyItem = new HistoryItem();
                    historyItem.term = lastQuery;
                    // Because both rows are inserted at index 0, the final order is header, then
                    // history, then suggestions.
                    results.add(0, historyItem);
                }
                if (!TextUtils.isEmpty(query)) {
                    TextSuggestion textSuggestion = new TextSuggestion();
                    textSuggestion.text = query;
                    results.add(0, textSuggestion);
                }
                // Traced cases: header, history and one suggestion (size 3) highlight the history
                // row; header and two suggestions set showHeader; exactly two rows set neither
                // flag; a lone header sets showHeader.
                if (results.size() >= 2) {
                    Object first = results.get(0);
                    Object second = results.get(1);
                    if ((first instanceof TextSuggestion) && results.size() > 2) {
                        if (second instanceof HistoryItem) {
                            ((HistoryItem) second).highlighted = true;
                        } else {
                            ((TextSuggestion) first).showHeader = true;
                        }
                    }
                } else if (results.size() > 0) {
                    Object first = results.get(0);
                    if (first instanceof TextSuggestion) {
                        ((TextSuggestion) first).showHeader = true;
                    }
                }
                filterResults.count = results.size();
                filterResults.values = results;
            }
            return filterResults;
        }

        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // A null result leaves the current rows unchanged.
            if (!(filterResults == null || filterResults.values == null)) {
                items.clear();
                items.addAll((Collection) filterResults.values);
                // Notifying the adapter captured at construction makes the drop-down redraw with
                // the new rows.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
