/*
 * Seven public, non-final static int fields whose literal values rise in name order.
 */
package app.res;

public abstract class IconIds {
    public static int iconA = 2131230937;
    public static int iconB = 2131231450;
    public static int iconC = 2131231452;
    public static int iconD = 2131231498;
    public static int iconE = 2131231499;
    public static int iconF = 2131231501;
    public static int iconG = 2131231509;
}
