/*
 * Holds one integer identifier in a public static field that is not final.
 */
package app.resources;

public abstract class LayoutIds {

    public static int mainLayout = 2131558671;

}
