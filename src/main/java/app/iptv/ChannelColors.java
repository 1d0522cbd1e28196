/*
 * Maps a channel name to a fixed colour int by its first letter, so the same name always gets the
 * same badge colour.
 */
package app.iptv;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.Random;

// 频道名称到颜色的列表：用于按字母分配固定配色。
public abstract class ChannelColors {
    // 定义 ChannelColors 列表：按字母顺序对应颜色，最后一项为兜底色。
    private static final String[] COLORS = {
            "#fbba30", "#fc9722", "#A5C1ED", "#81CAE9", "#A5D74E",
            "#64639D", "#EA464D", "#8A60DB", "#F76D39", "#CDDE42",
            "#C58C59", "#47B47A", "#65A7F2", "#EB4C88", "#D41218",
            "#AA77E8", "#FF8989", "#CC644C", "#6FC9D4", "#7888DE",
            "#85DEC3", "#D0E728", "#F7E719", "#FF956F", "#FFD842",

            "#5F96DB", "#AC9A9A",
    };
    // 随机数生成器：以颜色数量为种子。
    private static final Random random = new Random(COLORS.length);

    // 根据频道名称计算颜色（按首字母取色，否则使用最后一个颜色）。
    public static int colorForName(String name) {
        if (TextUtils.isEmpty(name)) {
            // A null or empty name returns 0, a fully transparent colour int, instead of a palette
            // entry.
            return 0;
        }
        String substring = name.substring(0, 1);
        if (TextUtils.isEmpty(substring)) {
            return Color.parseColor(COLORS[COLORS.length-1]);
        }
        // Indices 0 to 25 cover a to z, and the extra entries sit after them. For "News" the
        // letter n gives index 13 and COLORS[13]. A digit or non-Latin first char gives -1 and
        // falls through to the last entry.
        int indexOf = "abcdefghijklmnopqrstuvwxyz".indexOf(substring.toLowerCase());
        if (indexOf >= 0) {
            return Color.parseColor(COLORS[indexOf]);
        }
        return Color.parseColor(COLORS[COLORS.length-1]);
    }
}
