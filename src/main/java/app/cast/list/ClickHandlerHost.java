/*
 * Adapter for a mixed list in which each row's kind comes from the class of its item.
 * getItemViewType sorts items into header, history or site; onCreateViewHolder inflates the
 * matching layout; bindItem fills the row using the same instanceof tests. The list starts as the
 * default site shortcuts. The header's clear button sends its clicks through ClickForwarder to the
 * fragment.
 */
package app.cast.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.browser.HistoryHeader;
import app.browser.VideoSiteMatcher;
import app.cast.devicelist.SiteList;

import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ViewIds2;

import history.HistoryEntry;

/**
 * Rows of the browser home page (VideoSiteMatcher): the history header with its clear button, the
 * history entries, then the site shortcuts. Clicks on a row go to the page's item listener; the
 * header's clear button goes to the page's click handler.
 */
public class ClickHandlerHost extends BaseListAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_HISTORY = 1;
    private static final int TYPE_SITE = 2;

    private final VideoSiteMatcher fragment;

    public ClickHandlerHost(VideoSiteMatcher fragment) {
        this.fragment = fragment;
        setItems(SiteList.getDefaultSites());
    }

    /** Entry point of ClickForwarder. */
    public static void handleClick(ClickHandlerHost host, View view) {
        host.fragment.onClick(view);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof HistoryHeader) return TYPE_HEADER;
        if (item instanceof HistoryEntry) return TYPE_HISTORY;
        // Any other item, not only a site entry, gets the site layout, and bindItem leaves such
        // rows unfilled.
        return TYPE_SITE;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        Object item = getItem(position);
        if (item instanceof HistoryHeader) {
            holder.findCachedView(ViewIds2.clearButton).setOnClickListener(new ClickForwarder(this));
        } else if (item instanceof HistoryEntry) {
            HistoryEntry entry = (HistoryEntry) item;
            // An entry with a null or empty title shows its URL in both text views.
            holder.getTextView(ViewIds2.title).setText(TextUtils.isEmpty(entry.getTitle()) ? entry.getUrl() : entry.getTitle());
            holder.getTextView(ViewIds2.url).setText(entry.getUrl());
        } else if (item instanceof SiteList.SiteEntry) {
            SiteList.SiteEntry site = (SiteList.SiteEntry) item;
            holder.getImageView(ViewIds2.icon).setImageResource(site.iconRes);
            holder.getTextView(ViewIds2.title).setText(site.name);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? LayoutIds2.webHomeHistoryHeader
                : viewType == TYPE_HISTORY ? LayoutIds2.webHomeHistoryItem : LayoutIds2.webHomeSiteItem;
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }
}
