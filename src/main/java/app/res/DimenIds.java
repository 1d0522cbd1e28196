/*
 * Holds fifty public static int fields with literal values: twenty-four upper-letter and
 * twenty-six lower-letter. None are final, so any code can reassign them, and switch statements
 * cannot use them as case labels. Across both groups the values ascend when read lower group
 * first.
 */
package app.res;

public abstract class DimenIds {
    /**
     * Values rise from dimenUpperA to dimenUpperX, and dimenUpperA is one more than dimenZ.
     */
    public static int dimenUpperA = 2131165809;
    public static int dimenUpperB = 2131165813;
    public static int dimenUpperC = 2131165846;
    public static int dimenUpperD = 2131165847;
    public static int dimenUpperE = 2131165849;
    public static int dimenUpperF = 2131165853;
    public static int dimenUpperG = 2131165854;
    public static int dimenUpperH = 2131165855;
    public static int dimenUpperI = 2131165867;
    public static int dimenUpperJ = 2131165868;
    public static int dimenUpperK = 2131165869;
    public static int dimenUpperL = 2131165870;
    public static int dimenUpperM = 2131165871;
    public static int dimenUpperN = 2131165893;
    public static int dimenUpperO = 2131165894;
    public static int dimenUpperP = 2131165896;
    public static int dimenUpperQ = 2131165915;
    public static int dimenUpperR = 2131165927;
    public static int dimenUpperS = 2131165950;
    public static int dimenUpperT = 2131165962;
    public static int dimenUpperU = 2131165970;
    public static int dimenUpperV = 2131165971;
    public static int dimenUpperW = 2131165972;
    public static int dimenUpperX = 2131165973;
    /**
     * Values rise in name order from dimenA to dimenZ. dimenN through dimenW are consecutive.
     */
    public static int dimenA = 2131165684;
    public static int dimenB = 2131165688;
    public static int dimenC = 2131165689;
    public static int dimenD = 2131165694;
    public static int dimenE = 2131165699;
    public static int dimenF = 2131165708;
    public static int dimenG = 2131165709;
    public static int dimenH = 2131165712;
    public static int dimenI = 2131165714;
    public static int dimenJ = 2131165715;
    public static int dimenK = 2131165766;
    public static int dimenL = 2131165767;
    public static int dimenM = 2131165768;
    public static int dimenN = 2131165780;
    public static int dimenO = 2131165781;
    public static int dimenP = 2131165782;
    public static int dimenQ = 2131165783;
    public static int dimenR = 2131165784;
    public static int dimenS = 2131165785;
    public static int dimenT = 2131165786;
    public static int dimenU = 2131165787;
    public static int dimenV = 2131165788;
    public static int dimenW = 2131165789;
    public static int dimenX = 2131165806;
    public static int dimenY = 2131165807;
    public static int dimenZ = 2131165808;
}
