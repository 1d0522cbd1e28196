/*
 * Inflates the tips dialog and keeps its single button, found once by ID under the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ViewIds2;

/** View binding of the one-time Google Drive tips dialog (browser_tips_dialog). */
public final class TipsDialogBinding {
    private final View root;
    public final View button;

    private TipsDialogBinding(View root) {
        this.root = root;
        this.button = root.findViewById(ViewIds2.tipsButton);
    }

    /**
     * Parentless, unattached inflation; the caller hands getRoot() to its dialog.
     */
    public static TipsDialogBinding inflate(LayoutInflater inflater) {
        return new TipsDialogBinding(inflater.inflate(LayoutIds2.tipsDialog, null, false));
    }

    public View getRoot() {
        return root;
    }
}
