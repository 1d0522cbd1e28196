/*
 * Exposes two ids from the generated R.id class through public static fields that are not final.
 */
package app.resources;

import com.torsavia.cast.xcast.R;

public abstract class ViewIds {

    public static int titleView = R.id.resourceId1;

    public static int actionView = R.id.resourceId2;

}
