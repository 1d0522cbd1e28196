/*
 * Binds IptvItem rows for the playlist screen and turns a tap on a row's image into a popup menu
 * whose choices act on that item. bindItem attaches an ItemClickListener that carries the row
 * position. The click looks up the item by that position and shows the menu. A
 * PopupMenuItemListener bound to the item sends the chosen id through dispatchMenuItem to
 * onMenuAction. That method either plays the item through the fragment, opens the URL in another
 * app, or copies it. All three actions use the one fragment reference.
 */
package app.iptv;

import app.cast.list.BaseListAdapter;
import app.cast.list.ItemViewHolder;

import app.concurrent.DialogUtils;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;

import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ResourceIdGroupA;
import com.torsavia.cast.xcast.ViewIds2;

public final class ChannelAdapter extends BaseListAdapter {

    // 列表所在 Fragment 引用，用于播放与操作。
    private final IptvPlaylistFragment fragment;

    /**
     * Fails fast on a null fragment, since every menu action later calls into it.
     */
    public ChannelAdapter(IptvPlaylistFragment channelFragment) {
        Intrinsics.checkNotNullParameter(channelFragment, "channelFragment");
        fragment = channelFragment;
    }

    // 列表项点击入口：委托给私有处理逻辑。
    public static void onItemClick(ChannelAdapter adapter, int position, View view) {
        onItemTapped(adapter, position, view);
    }

    // 菜单点击入口：委托给统一的菜单分发逻辑。
    public static boolean onMenuItemSelected(ChannelAdapter adapter, IptvItem iptvItem, MenuItem menuItem) {
        return dispatchMenuItem(adapter, iptvItem, menuItem);
    }

    /**
     * Gives the first char of the name as a one-character string for the round badge. A null or
     * empty name gives an empty string, so the badge shows no letter.
     */
    private final String firstLetter(String str) {
        return (str == null || str.length() == 0) ? "" : String.valueOf(str.charAt(0));
    }

    // 列表项点击：弹出操作菜单承载后续播放与管理操作。
    private static final void onItemTapped(ChannelAdapter adapter, int position, View view) {
        // The position was captured at bind time, so it must still be a valid index into
        // getItems() when the click arrives.
        IptvItem iptvItem = (IptvItem) adapter.getItems().get(position);
        Intrinsics.checkNotNullExpressionValue(iptvItem, "get(...)");
        IptvItem iptvItem2 = iptvItem;
        Intrinsics.checkNotNull(view);

        adapter.showPopupMenu(iptvItem2, view);
    }

    // 弹出菜单动作分发：处理播放、外部打开与链接操作。
    private final void onMenuAction(int itemId, IptvItem iptvItem) {
        if (itemId == ViewIds2.idLowerU0) {
            // 播放当前条目。
            fragment.playItem(iptvItem);
            return;
        }

        if (itemId == ViewIds2.idLowerB4) {
            // 外部打开：以 m3u 类型发出 VIEW Intent。
            Intent intent = new Intent("android.intent.action.VIEW");
            // The URL string is parsed as-is into the data Uri, and the MIME type marks it as an
            // M3U playlist so that apps handling that type can be offered.
            intent.setDataAndType(Uri.parse(iptvItem.getUrl()), "application/x-mpegurl");
            try {
                fragment.startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // 复制链接。
        if (itemId == ViewIds2.idV5) {
            DialogUtils.copyToClipboard(fragment.getActivity(), iptvItem.getUrl());
        }
    }

    private final void showPopupMenu(IptvItem iptvItem, View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(ResourceIdGroupA.resourceIdB, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, iptvItem));
    }

    // 菜单项点击：转发给具体的菜单处理逻辑。
    private static final boolean dispatchMenuItem(ChannelAdapter adapter, IptvItem iptvItem, MenuItem menuItem) {
        adapter.onMenuAction(menuItem.getItemId(), iptvItem);
        // Reports the click as handled in every case, even when the id matches none of the three
        // actions.
        return true;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        if (holder != null) {
            holder.getTextView(ViewIds2.idK3).setText(((IptvItem) getItems().get(position)).getName());
            holder.getTextView(ViewIds2.idD7).setText(((IptvItem) getItems().get(position)).getUrl());
            holder.getTextView(ViewIds2.idV0).setText(firstLetter(((IptvItem) getItems().get(position)).getName()));
            // The circle colour comes from the first letter of the name; a null or empty name
            // yields colour 0 from ChannelColors.
            holder.getTextView(ViewIds2.idV0).setBackground(new CircleDrawable(ChannelColors.colorForName(((IptvItem) getItems().get(position)).getName())));
            // Only the image view opens the menu; a new listener on each bind keeps the current
            // position for recycled holders.
            holder.getImageView(ViewIds2.idG3).setOnClickListener(new ItemClickListener(this, position));
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "p0");
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.resB0, parent, false));
    }
}
