/*
 * Three static, non-final int dimension identifiers set to fixed literals.
 */
package app.ids;

public abstract class DimenIds {
    public static int dimen1 = 2131099739;
    public static int dimen2 = 2131099789;
    public static int dimen3 = 2131099987;
}
