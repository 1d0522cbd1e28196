/*
 * Static, non-final int string identifiers that callers read by field. Twenty-four are fixed
 * literals. Fifteen are copied from the generated R class when StringIds first initializes, so
 * they match the resources built with the app. No field is final, so any caller can reassign one,
 * and every later reader then sees the new value.
 */
package app.ids;

import com.torsavia.cast.xcast.R;

public abstract class StringIds {
    /**
     * These literals are fixed at compile time and do not follow changes to the generated R class.
     */
    public static int string1 = 2131886118;
    public static int string2 = 2131886142;
    public static int string3 = 2131886152;
    public static int string4 = 2131886252;
    public static int string5 = 2131886331;
    public static int string6 = 2131886332;
    public static int string7 = 2131886334;
    public static int string8 = 2131886335;
    public static int string9 = 2131886371;
    public static int string10 = 2131886381;
    public static int string11 = 2131886493;
    public static int string12 = 2131886638;
    public static int string13 = 2131886641;
    public static int string14 = 2131886666;
    public static int string15 = 2131886707;
    public static int string16 = 2131886731;
    public static int string17 = 2131886911;
    public static int string18 = 2131886916;
    public static int string19 = 2131886921;
    public static int string20 = 2131886961;
    public static int string21 = 2131886971;
    public static int string22 = 2131886972;
    public static int string23 = 2131886981;
    public static int string24 = 2131887133;

    // corerest: prompts (values from the generated R)
    public static int finishTitle = R.string.corerest_finish_title;
    public static int finishMessage = R.string.corerest_finish_message;
    /**
     * Unlike its neighbours, this one reads an R entry without the corerest prefix.
     */
    public static int ok = R.string.ok;
    public static int promptAction = R.string.corerest_prompt_action;
    public static int promptTitle = R.string.corerest_prompt_title;
    public static int promptMessage = R.string.corerest_prompt_message;
    public static int promptDetails = R.string.corerest_prompt_details;
    public static int reviewMessage = R.string.corerest_review_message;
    public static int notificationMessage = R.string.corerest_notification_message;
    public static int shareChooserTitle = R.string.corerest_share_chooser_title;
    public static int shareText = R.string.corerest_share_text;
    public static int shareConfirmMessage = R.string.corerest_share_confirm_message;
    public static int shareFailed = R.string.corerest_share_failed;
    public static int simplePromptTitle = R.string.corerest_simple_prompt_title;
    public static int simplePromptMessage = R.string.corerest_simple_prompt_message;
}
