/*
 * Holds twenty-eight public static int fields with literal values. None are final, so switch
 * statements cannot use them as case labels and any code can reassign them. Read lower group
 * first, the values ascend across both groups.
 */
package app.res;

public abstract class LayoutIds {
    /**
     * Consecutive values, both larger than layoutZ.
     */
    public static int layoutUpperA = 2131558640;
    public static int layoutUpperB = 2131558641;
    /**
     * Values rise in name order from layoutA to layoutZ. layoutE to layoutF skips one value, and
     * layoutM to layoutN jumps by more than ninety.
     */
    public static int layoutA = 2131558488;
    public static int layoutB = 2131558489;
    public static int layoutC = 2131558490;
    public static int layoutD = 2131558491;
    public static int layoutE = 2131558492;
    public static int layoutF = 2131558494;
    public static int layoutG = 2131558495;
    public static int layoutH = 2131558496;
    public static int layoutI = 2131558497;
    public static int layoutJ = 2131558498;
    public static int layoutK = 2131558499;
    public static int layoutL = 2131558500;
    public static int layoutM = 2131558501;
    public static int layoutN = 2131558592;
    public static int layoutO = 2131558593;
    public static int layoutP = 2131558595;
    public static int layoutQ = 2131558596;
    public static int layoutR = 2131558597;
    public static int layoutS = 2131558627;
    public static int layoutT = 2131558628;
    public static int layoutU = 2131558630;
    public static int layoutV = 2131558632;
    public static int layoutW = 2131558635;
    public static int layoutX = 2131558636;
    public static int layoutY = 2131558637;
    public static int layoutZ = 2131558638;
}
