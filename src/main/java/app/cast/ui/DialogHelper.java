/*
 * Wraps an AlertDialog.Builder so a dialog with a content layout can be built, shown and
 * dismissed, but only while the context is an Activity that is neither finishing nor destroyed.
 * show() builds, displays and stores the dialog in one step, so findViewById and dismiss act on
 * the last dialog stored by show() or create().
 */
package app.cast.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogHelper {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Context context;

    public DialogHelper(Context context) {
        builder = new AlertDialog.Builder(context);
        this.context = context;
    }

    public DialogHelper create() {
        dialog = builder.create();

        return this;
    }

    public void dismiss() {
        // When the context is not an Activity, nothing is dismissed; show() behaves the same way.
        if (this.context instanceof Activity) {
            if (!((Activity) this.context).isFinishing() && !((Activity) this.context).isDestroyed()) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    public View findViewById(int i) {
        AlertDialog dialog = this.dialog;

        if (dialog == null) {
            return null;
        }

        return dialog.findViewById(i);
    }

    /**
     * Passes the id to the builder as the dialog's content layout, so it has to be called before
     * show() or create().
     */
    public DialogHelper setTitleId(int i) {
        builder.setView(i);

        return this;
    }

    public void show() {
        if (this.context instanceof Activity) {
            if (!((Activity) this.context).isFinishing() && !((Activity) this.context).isDestroyed()) {
                dialog = this.builder.show();

                app.concurrent.DialogHelper.applyDialogStyle(dialog);
            }
        }
    }
}
