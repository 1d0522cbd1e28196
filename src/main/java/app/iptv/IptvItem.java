/*
 * Mutable playlist entry holding a display name, a URL or local path, an id and an optional copy
 * destination. Equality is by value over all four fields. The edit dialog rewrites name and URL in
 * place, and toJson gives a compact form that can be stored in a preference.
 */
package app.iptv;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

// 播放列表项数据：包含名称、URL、ID 与可选的 copyDest。
public final class IptvItem {
    // 条目名称：列表展示使用。
    private String name;
    // 条目地址：URL 或本地路径。
    private String url;
    // 条目 ID。
    private long id;
    // 文件复制目标。
    private String copyDest;

    /**
     * url must not be null; name and copyDest may be null.
     */
    public IptvItem(String name, String url, long id, String copyDest) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.name = name;
        this.url = url;
        this.id = id;
        this.copyDest = copyDest;
    }

    // No name, an empty url, id 0 and no copy (a channel filled in while parsing).
    public IptvItem() {
        this(null, "", 0L, null);
    }

    // A playlist entry that has no local copy.
    public IptvItem(String name, String url, long id) {
        this(name, url, id, null);
    }

    // 默认参数构造：mask 中置位的参数取默认值。
    public IptvItem(String name, String url, long id, String copyDest, int mask, DefaultConstructorMarker marker) {
        // Each mask bit swaps one argument for its default: 1 sets name to null, 2 sets url to "",
        // 4 sets id to 0 and 8 sets copyDest to null. Mask 9 keeps url and id and nulls name and
        // copyDest.
        this((mask & 1) != 0 ? null : name, (mask & 2) != 0 ? "" : url, (mask & 4) != 0 ? 0L : id, (mask & 8) != 0 ? null : copyDest);
    }

    public final String getCopyDest() {
        return this.copyDest;
    }

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setName(String str) {
        this.name = str;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IptvItem)) {
            return false;
        }
        IptvItem iptvItem = (IptvItem) other;
        if (!Intrinsics.areEqual(name, iptvItem.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(url, iptvItem.url)) {
            return false;
        }
        if (id != iptvItem.id) {
            return false;
        }
        return Intrinsics.areEqual(copyDest, iptvItem.copyDest);
    }

    public final void setUrl(String str) {
        // Null is rejected here, keeping the constructor's non-null rule for getUrl callers such
        // as fillDefaultName.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        url = str;
    }

    public final String toJson() {
        try {
            // copyDest is not written to the JSON. A null name leaves no "name" key, since
            // org.json put with a null value removes the mapping.
            String jSONObject = new JSONObject().put("name", name).put("url", url).put("id", id).toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject, "toString(...)");
            return jSONObject;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the multiplier 31, and a null name or copyDest adds 0; this
        // stays consistent with equals.
        int hashCode = ((((this.name == null ? 0 : name.hashCode()) * 31) + url.hashCode()) * 31) + Long.hashCode(id);
        String str = copyDest;
        return (hashCode * 31) + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "IPTVItem(name=" + name + ", url=" + url + ", id=" + id + ", copyDest=" + copyDest + ")";
    }
}
