/*
 * Forwards a click on the dialog's close button to WifiErrorDialog.onCloseClick, which dismisses
 * the dialog held here.
 */
package app.cast.ui;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final WifiErrorDialog dialog;

    public CloseClickListener(WifiErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        WifiErrorDialog.onCloseClick(this.dialog, view);
    }
}
