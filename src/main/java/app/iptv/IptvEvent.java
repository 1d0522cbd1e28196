/*
 * Immutable EventBus message that carries an IptvItem and tells whether it was an edit (true) or a
 * new entry (false). The edit dialog posts it after saving.
 */
package app.iptv;

import kotlin.jvm.internal.Intrinsics;

// 事件封装：承载新增/更新后的播放列表项。
public final class IptvEvent {
    // 事件载荷：新增或更新后的 IptvItem。
    private final IptvItem item;
    // 更新标记：true 表示更新，false 表示新增。
    private final boolean update;

    // 构造方法：保存条目与动作类型。
    public IptvEvent(IptvItem iptvItem, boolean update) {
        Intrinsics.checkNotNullParameter(iptvItem, "iptvItem");
        item = iptvItem;
        this.update = update;
    }

    // 读取条目：返回事件中的 IptvItem。
    public final IptvItem getItem() {
        return item;
    }

    // 判断动作：true 为更新，false 为新增。
    public final boolean isUpdate() {
        return update;
    }

    // 相等比较：比较条目与更新标记是否一致。
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IptvEvent)) {
            return false;
        }
        
        // equals and hashCode both combine the item's own equals and hashCode with the flag, so
        // two events for equal items with the same flag compare equal.
        return Intrinsics.areEqual(item, ((IptvEvent) other).item)
                && update == ((IptvEvent) other).update;
    }

    // 哈希码：结合条目与更新标记。
    @Override
    public int hashCode() {
        return item.hashCode() * 31 + Boolean.hashCode(update);
    }

    // 字符串描述：输出事件摘要。
    @Override
    public String toString() {
        return "IPTVBus(iptvItem=" + item + ", isUpdate=" + update + ")";
    }
}
