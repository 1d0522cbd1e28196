/*
 * Ten public, non-final static int fields whose literal values rise in name order. Because they
 * are not final, switch statements cannot use them as case labels.
 */
package app.res;

public abstract class ColorIds {
    public static int colorA = 2131099768;
    public static int colorB = 2131099772;
    public static int colorC = 2131099773;
    public static int colorD = 2131099774;
    public static int colorE = 2131099775;
    public static int colorF = 2131099846;
    public static int colorG = 2131099877;
    public static int colorH = 2131099896;
    public static int colorI = 2131099897;
    public static int colorJ = 2131099900;
}
