/*
 * Holds forty-four public static int fields with literal values: eighteen upper-letter and
 * twenty-six lower-letter. None are final, so any code can reassign them, and switch statements
 * cannot use them as case labels. Read lower group first, the values ascend across both groups.
 */
package app.res;

public abstract class ViewIds {
    /**
     * Values rise from viewUpperA to viewUpperR, and all are larger than viewZ.
     */
    public static int viewUpperA = 2131362530;
    public static int viewUpperB = 2131362532;
    public static int viewUpperC = 2131362533;
    public static int viewUpperD = 2131362537;
    public static int viewUpperE = 2131362539;
    public static int viewUpperF = 2131362543;
    public static int viewUpperG = 2131362734;
    public static int viewUpperH = 2131362781;
    public static int viewUpperI = 2131362805;
    public static int viewUpperJ = 2131362806;
    public static int viewUpperK = 2131362925;
    public static int viewUpperL = 2131362928;
    public static int viewUpperM = 2131362929;
    public static int viewUpperN = 2131362930;
    public static int viewUpperO = 2131362931;
    public static int viewUpperP = 2131362932;
    public static int viewUpperQ = 2131362933;
    public static int viewUpperR = 2131362979;
    /**
     * Values rise in name order from viewA to viewZ. viewU through viewZ are consecutive.
     */
    public static int viewA = 2131362032;
    public static int viewB = 2131362063;
    public static int viewC = 2131362079;
    public static int viewD = 2131362100;
    public static int viewE = 2131362131;
    public static int viewF = 2131362133;
    public static int viewG = 2131362134;
    public static int viewH = 2131362430;
    public static int viewI = 2131362431;
    public static int viewJ = 2131362432;
    public static int viewK = 2131362435;
    public static int viewL = 2131362437;
    public static int viewM = 2131362438;
    public static int viewN = 2131362440;
    public static int viewO = 2131362448;
    public static int viewP = 2131362464;
    public static int viewQ = 2131362466;
    public static int viewR = 2131362467;
    public static int viewS = 2131362468;
    public static int viewT = 2131362469;
    public static int viewU = 2131362522;
    public static int viewV = 2131362523;
    public static int viewW = 2131362524;
    public static int viewX = 2131362525;
    public static int viewY = 2131362526;
    public static int viewZ = 2131362527;
}
