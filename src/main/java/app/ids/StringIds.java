package app.ids;

/**
 * Static fields that are not final: callers read the current value at each use, so assigning one
 * here changes every later lookup. Being abstract, the class cannot be instantiated directly.
 */
public abstract class StringIds {
    public static int string1 = 2131886118;
    public static int string2 = 2131886142;
    public static int string3 = 2131886152;
    public static int string4 = 2131886252;
    public static int string5 = 2131886331;
    public static int string6 = 2131886332;
    public static int string7 = 2131886334;
    public static int string8 = 2131886335;
    public static int string9 = 2131886371;
    public static int string10 = 2131886381;
    public static int string11 = 2131886493;
    public static int string12 = 2131886638;
    public static int string13 = 2131886641;
    public static int string14 = 2131886666;
    public static int string15 = 2131886707;
    public static int string16 = 2131886731;
    public static int string17 = 2131886911;
    public static int string18 = 2131886916;
    public static int string19 = 2131886921;
    public static int string20 = 2131886961;
    public static int string21 = 2131886971;
    public static int string22 = 2131886972;
    public static int string23 = 2131886981;
    public static int string24 = 2131887133;
}
