/*
 * Forwards a click on the hotspot button to WifiErrorDialog.onHotspotClick for the dialog passed
 * in at construction.
 */
package app.cast.ui;

import android.view.View;

public final class ConnectHotspotClickListener implements View.OnClickListener {
    public final WifiErrorDialog dialog;

    public ConnectHotspotClickListener(WifiErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        WifiErrorDialog.onHotspotClick(this.dialog, view);
    }
}
