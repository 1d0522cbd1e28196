/*
 * Dialog button listener that forwards its captured activity, together with the clicked dialog and
 * the button index, to DialogHelper.onWebPlayHelpClick.
 */
package app.concurrent;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityCloseClick implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ActivityCloseClick(Activity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogHelper.onWebPlayHelpClick(this.activity, dialogInterface, i);
    }
}
