/*
 * Holds sixteen public static int values: fifteen fixed literals that rise from resIdLowerA to
 * resIdLowerO, and dialogTheme, copied from R.style when the class initializes. None is final, so
 * any code can reassign them.
 */
package com.torsavia.cast.xcast;

public abstract class ThemeResources {
    public static int resIdLowerA = 2131951629;
    public static int resIdLowerB = 2131951861;
    public static int resIdLowerC = 2131951934;
    public static int resIdLowerD = 2131951935;
    public static int resIdLowerE = 2131952389;
    public static int resIdLowerF = 2131952390;
    public static int resIdLowerG = 2131952402;
    public static int resIdLowerH = 2131952406;
    public static int resIdLowerI = 2131952413;
    public static int resIdLowerJ = 2131952414;
    public static int resIdLowerK = 2131952438;
    public static int resIdLowerL = 2131952477;
    public static int resIdLowerM = 2131952491;
    public static int resIdLowerN = 2131952492;
    public static int resIdLowerO = 2131952514;

    // screens: dialog theme
    public static int dialogTheme = R.style.Screens_DialogTheme;
}
