/*
 * Inflates the converting progress layout and keeps its background view, found once by ID under
 * the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.torsavia.cast.xcast.R;

/** View binding of the converting progress dialog of the cast control screen (control_loading_dialog). */
public final class LoadingDialogBinding {
    private final View root;
    public final View background;

    private LoadingDialogBinding(View root) {
        this.root = root;
        this.background = root.findViewById(R.id.control2_loading_background);
    }

    /**
     * Parentless, unattached inflation; the caller puts getRoot() into its dialog.
     */
    public static LoadingDialogBinding inflate(LayoutInflater inflater) {
        return new LoadingDialogBinding(inflater.inflate(R.layout.control_loading_dialog, null, false));
    }

    public View getRoot() {
        return root;
    }
}
