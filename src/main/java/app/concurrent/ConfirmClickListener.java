/*
 * Stateless dialog click listener that passes every click straight to DialogActions.handleClick.
 */
package app.concurrent;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogActions.handleClick(dialog, which);
    }
}
