/*
 * Dialog button listener that holds a FragmentActivity and passes it, with the dialog and the
 * pressed button index, to CastOptionsFragment.onDialogConfirmed.
 */
package app.cast.media;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;

    public DialogClickListener2(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CastOptionsFragment.onDialogConfirmed(activity, dialog, which);
    }
}
