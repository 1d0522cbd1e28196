/*
 * Static, non-final int layout identifiers: five fixed literals and three read from the generated
 * R class when this class initializes. Callers read the fields directly, and nothing here checks
 * them.
 */
package app.ids;

import com.torsavia.cast.xcast.R;

public abstract class LayoutIds {
    public static int layout1 = 2131558431;
    public static int layout2 = 2131558476;
    public static int layout3 = 2131558513;
    public static int layout4 = 2131558573;
    public static int layout5 = 2131558576;

    // corerest: prompts (values from the generated R)
    public static int promptSheet = R.layout.corerest_prompt_sheet;
    public static int promoSheet = R.layout.corerest_promo_sheet;
    public static int shareSheet = R.layout.corerest_share_sheet;
}
