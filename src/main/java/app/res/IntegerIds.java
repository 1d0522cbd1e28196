/*
 * Holds one public static int that is not final.
 */
package app.res;

public abstract class IntegerIds {
    public static int integerA = 2131427353;
}
