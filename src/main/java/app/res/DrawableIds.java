/*
 * Four public, non-final static int fields with rising literal values.
 */
package app.res;

public abstract class DrawableIds {
    public static int drawableA = 2130837505;
    public static int drawableB = 2130837506;
    public static int drawableC = 2130837528;
    public static int drawableD = 2130837529;
}
