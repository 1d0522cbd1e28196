/*
 * Supplies banner pages to a RecyclerView, inflating each page from the given ViewBinding class
 * and handing the binding, item and real index to the bind listener. With more than one item it
 * reports a huge count and folds positions back into the list by modulo, so the owning view can
 * scroll on without end in either direction.
 */
package com.torsavia.cast.xcast.view.banner;

import callback.OnBindItemListener;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.concurrent.ViewBindingInflater;

import java.util.List;

public final class BannerAdapter extends RecyclerView.Adapter {

    final List items;
    final Class viewBindingClass;
    final BannerView bannerView;
    final OnBindItemListener bind;
    private final int realCount;
    private final boolean looping;
    private final int itemCount;

    /**
     * The count and looping choice are fixed here from the list's size at construction, so later
     * changes to the list's size are not reflected.
     */
    BannerAdapter(List items, Class viewBindingClass, BannerView bannerView, OnBindItemListener bind) {
        super();
        this.items = items;
        this.viewBindingClass = viewBindingClass;
        this.bannerView = bannerView;
        this.bind = bind;
        realCount = items.size();

        looping = realCount > 1;

        // With more than one item the list is repeated endlessly
        itemCount = looping ? Integer.MAX_VALUE : realCount;

    }

    public void bindItem(@NonNull BannerView.BindingViewHolder holder, int position) {
        // Example: with three items, position 7 maps to index 1; with a single item there is no
        // wrapping and the position is used as is.
        int realIndex = looping ? position % realCount : position;
        bind.onBind(holder.getBinding2(), items.get(realIndex), realIndex);
    }

    @NonNull
    @Override
    public BannerView.BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewBinding inflated = ViewBindingInflater.inflate(viewBindingClass, LayoutInflater.from(parent.getContext()), parent, false);
        // The holder is an inner class of BannerView, so it is created through the owning view
        // instance.
        return bannerView.new BindingViewHolder(inflated);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BannerView.BindingViewHolder) holder, position);
    }
}
