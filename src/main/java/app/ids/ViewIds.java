/*
 * Static, non-final int view identifiers: seventeen fixed literals and ten copied from the
 * generated R class when ViewIds initializes. Callers read the fields directly. No field is final,
 * so a reassignment is seen by every later reader.
 */
package app.ids;

import com.torsavia.cast.xcast.R;

public abstract class ViewIds {
    /**
     * These literals are fixed at compile time, unlike the R-derived fields below.
     */
    public static int view1 = 2131362001;
    public static int view2 = 2131362002;
    public static int view3 = 2131362003;
    public static int view4 = 2131362004;
    public static int view5 = 2131362005;
    public static int view6 = 2131362023;
    public static int view7 = 2131362024;
    public static int view8 = 2131362052;
    public static int view9 = 2131362343;
    public static int view10 = 2131362451;
    public static int view11 = 2131362692;
    public static int view12 = 2131362782;
    public static int view13 = 2131362788;
    public static int view14 = 2131362790;
    public static int view15 = 2131362792;
    public static int view16 = 2131362953;
    public static int view17 = 2131362971;

    // corerest: prompts (values from the generated R)
    public static int icon = R.id.corerest_icon;
    public static int title = R.id.corerest_title;
    public static int message = R.id.corerest_message;
    public static int actionButton = R.id.corerest_action_button;
    public static int closeButton = R.id.corerest_close_button;
    public static int rateButton = R.id.corerest_rate_button;
    public static int hostActionButton = R.id.corerest_host_action_button;
    public static int shareMessage = R.id.corerest_share_message;
    public static int shareButton = R.id.corerest_share_button;
    public static int cancelButton = R.id.corerest_cancel_button;
}
