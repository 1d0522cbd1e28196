/*
 * Supplies DefaultInstance objects: z and create each return a new one, while getInstance returns
 * the instance held by InstanceHolder.
 */
package app.provider;

import com.google.android.gms.internal.ads.oA0;

public final class InstanceProvider implements oA0 {

    public static InstanceProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static DefaultInstance create() {
        return new DefaultInstance();
    }

    @Override
    public DefaultInstance z() {
        return create();
    }
}
