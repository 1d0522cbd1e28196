/*
 * Groups integer identifiers in public static fields for lookup by name. The fields are not final,
 * so their values are read at run time rather than inlined by callers, and any code may reassign
 * them.
 */
package app.resources;

public abstract class StringIds {

    public static int overflowText = 2131886629;

    public static int encodingText = 2131886630;

    public static int punkteText = 2131886631;

    public static int keyText = 2131886672;

    public static int dieserText = 2131886673;

    public static int cropText = 2131886674;

    public static int volleText = 2131886677;

    public static int listLeerText = 2131886678;

    public static int deaktiviertText = 2131886679;

    public static int seekText = 2131886680;

    public static int screenText = 2131886681;

    public static int noText = 2131886682;

    public static int stateText = 2131886683;

    public static int mainText = 2131886857;

    public static int playText = 2131886858;

    public static int supportText = 2131886859;

    public static int quitText = 2131886860;

    public static int pausedText = 2131886861;

    public static int bufferingText = 2131886862;

    public static int nextText = 2131886863;

    public static int openText = 2131887163;

}
