/*
 * Twenty public, non-final static int fields whose literal values rise in name order from styleA
 * to styleT. They are not compile-time constants, so switch statements cannot use them as case
 * labels.
 */
package app.res;

public abstract class StyleIds {
    public static int styleA = 2131886188;
    public static int styleB = 2131886222;
    public static int styleC = 2131886223;
    public static int styleD = 2131886224;
    public static int styleE = 2131886228;
    public static int styleF = 2131886357;
    public static int styleG = 2131886364;
    public static int styleH = 2131886479;
    public static int styleI = 2131886588;
    public static int styleJ = 2131886589;
    public static int styleK = 2131886590;
    public static int styleL = 2131886591;
    public static int styleM = 2131886594;
    public static int styleN = 2131886600;
    public static int styleO = 2131886605;
    public static int styleP = 2131886619;
    public static int styleQ = 2131886620;
    public static int styleR = 2131886621;
    public static int styleS = 2131886622;
    public static int styleT = 2131886699;
}
