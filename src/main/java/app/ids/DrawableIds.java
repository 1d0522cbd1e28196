/*
 * Static, non-final int drawable identifiers: three fixed literals, and two read from the app's
 * generated R class when this class initializes.
 */
package app.ids;

import com.torsavia.cast.xcast.R;

public abstract class DrawableIds {
    public static int drawable1 = 2131230840;
    public static int drawable2 = 2131231028;
    public static int drawable3 = 2131231334;

    // corerest: prompts (values from the generated R)
    public static int promptIcon = R.drawable.corerest_prompt_icon;
    public static int simplePromptIcon = R.drawable.corerest_simple_prompt_icon;
}
