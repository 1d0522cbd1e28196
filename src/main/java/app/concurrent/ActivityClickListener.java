/*
 * Dialog click listener that passes each click, together with the activity captured at
 * construction, to DialogActions.handleActivityClick.
 */
package app.concurrent;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public ActivityClickListener(Activity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogActions.handleActivityClick(activity, dialog, which);
    }
}
