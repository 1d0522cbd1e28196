/*
 * Holds one public static int that is not final, so any code can reassign it at runtime.
 */
package app.res;

public abstract class AnimIds {
    public static int animA = 2131755008;
}
