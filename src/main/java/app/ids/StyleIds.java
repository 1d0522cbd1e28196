package app.ids;

import com.torsavia.cast.xcast.R;

/**
 * Mutable static fields; a reassignment is seen by every later read.
 */
public abstract class StyleIds {
    public static int style1 = 2131951853;
    public static int style2 = 2131951859;
    public static int style3 = 2131951860;

    // corerest: prompts (values from the generated R)
    public static int sheetAnimation = R.style.corerest_SheetAnimation;
}
