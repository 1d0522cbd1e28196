/*
 * Two static, non-final int color identifiers set to fixed literals.
 */
package app.ids;

public abstract class ColorIds {
    public static int color1 = 2131165721;
    public static int color2 = 2131165722;
}
