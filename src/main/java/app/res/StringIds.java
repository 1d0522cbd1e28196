/*
 * Holds twenty-three public, non-final static int fields with literal values, plus two read from
 * the Material library's R.style when the class initializes. Because none are final, they cannot
 * serve as switch case labels.
 */
package app.res;

public abstract class StringIds {
    public static int stringA = 2131951952;
    public static int stringB = 2131952016;
    public static int stringC = 2131952017;
    public static int stringD = 2131952065;
    public static int stringE = 2131952187;
    public static int stringF = 2131952254;
    public static int stringG = 2131952256;
    public static int stringH = 2131952257;
    public static int stringI = 2131952258;
    public static int stringJ = 2131952260;
    public static int stringK = 2131952261;
    public static int stringL = 2131952262;
    public static int stringM = 2131952274;
    public static int stringN = 2131952275;
    public static int stringO = 2131952283;
    /**
     * stringP holds a larger value than stringQ, the only place where the values do not rise in
     * name order.
     */
    public static int stringP = 2131952301;
    public static int stringQ = 2131952297;
    public static int stringR = 2131952307;
    public static int stringS = 2131952308;
    public static int stringT = 2131952315;
    public static int stringU = 2131952316;
    public static int stringV = 2131952367;
    public static int stringW = 2131952372;

    // corerest: Material check box and radio button (Material's own R)
    public static int checkBoxDefaultStyle = com.google.android.material.R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
    /**
     * This value, like checkBoxDefaultStyle, comes from the library's R.style at class
     * initialization rather than from a literal.
     */
    public static int radioButtonDefaultStyle = com.google.android.material.R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
}
