/*
 * Colour resource ids in public, non-final static fields: a block of integer literals, then fields
 * read from the generated R class. The refresh colours repeat the same three resources under
 * Start, Middle, End and 1, 2, 3 names.
 */
package com.torsavia.cast.xcast;

public abstract class ColorIds {
    /**
     * Plain literals, not references to R, so these values never change with regenerated
     * resources.
     */
    public static int id7f060048 = 2131099720;
    public static int id7f06004c = 2131099724;
    public static int id7f060086 = 2131099782;
    public static int id7f0600a4 = 2131099812;
    public static int id7f06011c = 2131099932;
    public static int id7f06011d = 2131099933;
    public static int id7f06011e = 2131099934;

    // cast1: pull-to-refresh colours
    public static int refreshColorPrimary = R.color.cast1_refresh_primary;
    public static int refreshColorSecondary = R.color.cast1_refresh_secondary;
    public static int refreshColorTertiary = R.color.cast1_refresh_tertiary;
    /**
     * refreshColorStart, refreshColorMiddle and refreshColorEnd hold the same ids as Primary,
     * Secondary and Tertiary. refreshColor1, refreshColor2 and refreshColor3 below repeat them
     * once more.
     */
    public static int refreshColorStart = R.color.cast1_refresh_primary;
    public static int refreshColorMiddle = R.color.cast1_refresh_secondary;
    public static int refreshColorEnd = R.color.cast1_refresh_tertiary;
    public static int refreshColor1 = R.color.cast1_refresh_primary;
    public static int refreshColor2 = R.color.cast1_refresh_secondary;
    public static int refreshColor3 = R.color.cast1_refresh_tertiary;
    public static int accent = R.color.cast1_accent;

    // corerest: core dialogs, IPTV channel rows (values from the generated R)
    public static int colorA = R.color.corerest_dialog_accent;
}
