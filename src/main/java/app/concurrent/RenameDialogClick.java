/*
 * Dialog button listener that forwards its EditText, activity, DialogHelper.PageSource and
 * OnCancelListener, plus the clicked dialog and button index, to DialogHelper.onSubmitClick. The
 * constructor's order of arguments differs from the order in which the fields are declared.
 */
package app.concurrent;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

public final class RenameDialogClick implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final DialogInterface.OnCancelListener cancelListener;
    public final EditText editText;
    public final DialogHelper.PageSource listener;

    public RenameDialogClick(EditText editText, Activity activity, DialogHelper.PageSource pageSource, DialogInterface.OnCancelListener onCancelListener) {
        this.editText = editText;
        this.activity = activity;
        this.listener = pageSource;
        this.cancelListener = onCancelListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogHelper.onSubmitClick(this.editText, this.activity, this.listener, this.cancelListener, dialogInterface, i);
    }
}
