package app.ids;

/**
 * Static fields that are not final; reads always see the latest assignment.
 */
public abstract class LayoutIds {
    public static int layout1 = 2131558431;
    public static int layout2 = 2131558476;
    public static int layout3 = 2131558513;
    public static int layout4 = 2131558573;
    public static int layout5 = 2131558576;
}
