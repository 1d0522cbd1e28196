package app.ids;

/**
 * Mutable statics: assigning a field here changes every later lookup that reads it.
 */
public abstract class DrawableIds {
    public static int drawable1 = 2131230840;
    public static int drawable2 = 2131231028;
    public static int drawable3 = 2131231334;
}
