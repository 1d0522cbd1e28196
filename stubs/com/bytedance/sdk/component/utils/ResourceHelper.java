// Stand-in for the Pangle ad SDK (com.bytedance, not served) class com.bytedance.sdk.component.utils.ResourceHelper: looks resources up by name in the app's resources (drawable null / id 0 when absent).
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getDrawable(id);
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
