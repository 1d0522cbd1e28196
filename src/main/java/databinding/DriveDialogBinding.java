/*
 * Inflates the Drive hint dialog and holds its message text and its open and cancel buttons, each
 * found once by ID under the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ViewIds2;

/** View binding of the Google Drive hint dialog (browser_drive_dialog). */
public final class DriveDialogBinding {
    private final View root;
    public final TextView messageView;
    public final View openButton;
    public final View cancelButton;

    private DriveDialogBinding(View root) {
        this.root = root;
        this.messageView = root.findViewById(ViewIds2.driveMessage);
        this.openButton = root.findViewById(ViewIds2.driveOpenButton);
        this.cancelButton = root.findViewById(ViewIds2.driveCancelButton);
    }

    /**
     * No parent and no attaching, so the caller places getRoot() in a dialog; layout and view IDs
     * come from LayoutIds2 and ViewIds2 rather than R.
     */
    public static DriveDialogBinding inflate(LayoutInflater inflater) {
        return new DriveDialogBinding(inflater.inflate(LayoutIds2.driveDialog, null, false));
    }

    public View getRoot() {
        return root;
    }
}
