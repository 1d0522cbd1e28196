/*
 * Holds three integer identifiers in public static fields that are not final.
 */
package app.resources;

public abstract class DrawableIds {

    public static int iconPrimary = 2131230818;

    public static int iconSecondary = 2131230819;

    public static int iconAccent = 2131230820;

}
