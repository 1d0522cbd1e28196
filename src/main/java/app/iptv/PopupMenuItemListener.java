/*
 * Binds one IptvItem to a popup menu and forwards the picked MenuItem, with that item, to
 * ChannelAdapter.onMenuItemSelected. It returns that result, which is always true, so the click
 * counts as handled.
 */
package app.iptv;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

// 菜单项点击监听：将弹出菜单点击转发到适配器的统一处理。
public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    // 适配器引用：用于处理菜单点击逻辑。
    public final ChannelAdapter adapter;
    // 当前点击项：该条目对应的 IPTV 数据。
    public final IptvItem iptvItem;

    // 构造方法：绑定适配器与条目数据。
    public PopupMenuItemListener(ChannelAdapter adapter, IptvItem iptvItem) {
        this.adapter = adapter;
        this.iptvItem = iptvItem;
    }

    // 菜单点击回调：委托给适配器进行具体动作处理。
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // 菜单项点击统一路由到适配器处理
        return ChannelAdapter.onMenuItemSelected(adapter, iptvItem, menuItem);
    }
}
