/*
 * Forwards a click on the Wi-Fi button to WifiErrorDialog.onWifiClick for the dialog passed in at
 * construction.
 */
package app.cast.ui;

import android.view.View;

public final class ConnectWifiClickListener implements View.OnClickListener {
    public final WifiErrorDialog dialog;

    public ConnectWifiClickListener(WifiErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        WifiErrorDialog.onWifiClick(this.dialog, view);
    }
}
