/*
 * Holds public static int fields: literal values plus seven values read from the Material
 * library's R.attr when the class initializes. None are final, so they are not compile-time
 * constants. They cannot serve as switch case labels, and any code can reassign them.
 */
package app.res;

public abstract class AttrIds {
    /**
     * The upper-letter values rise in name order, and every one is larger than attrZ, so the whole
     * set ascends when read lower group first.
     */
    public static int attrUpperA = 2130969524;
    public static int attrUpperB = 2130969525;
    public static int attrUpperC = 2130969526;
    public static int attrUpperD = 2130969596;
    public static int attrUpperE = 2130969616;
    public static int attrUpperF = 2130969637;
    public static int attrUpperG = 2130969648;
    public static int attrUpperH = 2130969682;
    /**
     * Values rise strictly in name order from attrA through attrZ.
     */
    public static int attrA = 2130968636;
    public static int attrB = 2130968655;
    public static int attrC = 2130968680;
    public static int attrD = 2130968681;
    public static int attrE = 2130968738;
    public static int attrF = 2130968751;
    public static int attrG = 2130968766;
    public static int attrH = 2130968811;
    public static int attrI = 2130968812;
    public static int attrJ = 2130968829;
    public static int attrK = 2130968830;
    public static int attrL = 2130968833;
    public static int attrM = 2130968838;
    public static int attrN = 2130968965;
    public static int attrO = 2130968967;
    public static int attrP = 2130968968;
    public static int attrQ = 2130969015;
    public static int attrR = 2130969131;
    public static int attrS = 2130969286;
    public static int attrT = 2130969287;
    public static int attrU = 2130969299;
    public static int attrV = 2130969304;
    public static int attrW = 2130969305;
    public static int attrX = 2130969374;
    public static int attrY = 2130969377;
    public static int attrZ = 2130969459;

    // corerest: Material check box and radio button (Material's own R)
    public static int checkboxStyle = com.google.android.material.R.attr.checkboxStyle;
    public static int radioButtonStyle = com.google.android.material.R.attr.radioButtonStyle;
    public static int colorControlActivated = com.google.android.material.R.attr.colorControlActivated;
    /**
     * colorControlBackground and colorSurface both read colorSurface, and colorControlDefault and
     * colorOnSurface both read colorOnSurface, so each pair starts out equal.
     */
    public static int colorControlBackground = com.google.android.material.R.attr.colorSurface;
    public static int colorControlDefault = com.google.android.material.R.attr.colorOnSurface;
    public static int colorSurface = com.google.android.material.R.attr.colorSurface;
    public static int colorOnSurface = com.google.android.material.R.attr.colorOnSurface;
}
