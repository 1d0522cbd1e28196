package app.cast.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.cast.devicelist.PageLink;

import com.bumptech.glide.Glide;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;

/**
 * Adapter for PageLink rows in a single layout, showing each link's name, URL and icon.
 */
public class SimpleListAdapter extends BaseListAdapter {

    private final Activity vla;

    public SimpleListAdapter(Activity a) {
        this.vla = a;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        // Every item must be a PageLink; anything else fails the cast.
        PageLink item = (PageLink) getItem(position);
        holder.getTextView(ViewIds2.title).setText(item.getName());
        holder.getTextView(ViewIds2.url).setText(item.getUrl());
        // The icon load is tied to the activity.
        Glide.with(vla).load(item.getIcon()).into(holder.getImageView(ViewIds2.thumbnail));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(mInflater.inflate(LayoutIds.linkItem, parent, false));
    }
}
