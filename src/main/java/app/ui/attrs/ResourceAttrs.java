/*
 * Holds fixed groups of integer attribute ids as public static arrays, plus one int counter. The
 * first group is set inline and the other six are built in the static initializer, which runs once
 * when the class initializes, before any outside read.
 */
package app.ui.attrs;

public abstract class ResourceAttrs {
    /**
     * Never assigned here, so it stays at the int default of zero until other code sets it.
     */
    public static int sharedIndex;
    public static int[] attributeIdsA = {
            16843173, 16843551, 16844359, 2130968623, 2130969159
    };

    static {
        int[] idsB;
        idsB = new int[] {
                2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043
        };
        // Assigning a static field before its declaration below is legal Java; only reading it
        // first by simple name would fail to compile.
        attributeIdsB = idsB;
        int[] idsC;
        idsC = new int[] {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969035, 2130969044, 2130969045, 2130969046, 2130969709
        };
        attributeIdsC = idsC;
        int[] idsD;
        idsD = new int[] {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };
        attributeIdsD = idsD;
        int[] idsE;
        idsE = new int[] {
                16843173, 16844052
        };
        attributeIdsE = idsE;
        int[] idsF;
        idsF = new int[] {
                16842948, 16842987, 16842993, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969167, 2130969474, 2130969527, 2130969538
        };
        attributeIdsF = idsF;
        int[] idsG;
        idsG = new int[] {
                16842948
        };
        attributeIdsG = idsG;
    }

    public static int[] attributeIdsB;
    public static int[] attributeIdsC;
    public static int[] attributeIdsD;
    public static int[] attributeIdsE;
    public static int[] attributeIdsF;
    public static int[] attributeIdsG;
}
