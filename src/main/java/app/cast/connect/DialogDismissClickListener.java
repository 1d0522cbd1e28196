/*
 * Click listener that closes the dialog it was built with, using the manager's
 * exception-swallowing dismiss helper.
 */
package app.cast.connect;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
public final androidx.appcompat.app.AlertDialog dialog;
public DialogDismissClickListener(androidx.appcompat.app.AlertDialog dialog) {
this.dialog = dialog;
}
@Override public final void onClick(View v) {
CastConnectManager.dismissDialog(this.dialog, v);
}
}
