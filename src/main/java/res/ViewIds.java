package res;

/** View ids of library layouts the app looks up. */
public final class ViewIds {
    /** The sheet container of Material's BottomSheetDialog. */
    public static int bottomSheet = com.google.android.material.R.id.design_bottom_sheet;

    private ViewIds() {
    }
}
