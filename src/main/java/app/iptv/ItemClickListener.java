/*
 * Holds the adapter and the row position fixed at bind time. On click it calls
 * ChannelAdapter.onItemClick, so the adapter shows that row's action menu.
 */
package app.iptv;

import android.view.View;

// 通道列表条目点击监听器：负责把点击事件回传到适配器的统一分发方法。
public final class ItemClickListener implements View.OnClickListener {
    // 适配器引用：用于复用点击逻辑。
    public final ChannelAdapter adapter;
    // 条目位置：当前点击项的列表下标。
    public final int position;

    // 构造方法：绑定适配器与条目位置。
    public ItemClickListener(ChannelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // 按钮点击：调用适配器统一点击处理。
    @Override
    public final void onClick(View view) {
        // 点击逻辑由适配器统一处理
        ChannelAdapter.onItemClick(adapter, position, view);
    }
}
