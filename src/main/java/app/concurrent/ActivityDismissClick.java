/*
 * Dialog button listener that forwards its captured activity, together with the clicked dialog and
 * the button index, to DialogHelper.onControlDismiss.
 */
package app.concurrent;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityDismissClick implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ActivityDismissClick(Activity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogHelper.onControlDismiss(this.activity, dialogInterface, i);
    }
}
