/*
 * Dismiss listener that hands its EditText and TextWatcher, along with the dismissed dialog, to
 * DialogHelper.removeTextWatcher. That call runs each time the dialog it is registered on is
 * dismissed.
 */
package app.concurrent;

import android.content.DialogInterface;
import android.text.TextWatcher;
import android.widget.EditText;

public final class DismissWatcher implements DialogInterface.OnDismissListener {
    public final EditText editText;
    public final TextWatcher text;

    public DismissWatcher(EditText editText, TextWatcher textWatcher) {
        this.editText = editText;
        this.text = textWatcher;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        DialogHelper.removeTextWatcher(this.editText, this.text, dialogInterface);
    }
}
