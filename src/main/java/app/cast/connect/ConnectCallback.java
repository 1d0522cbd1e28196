/*
 * Receives SamsungTvClient's connection callbacks for one manager and activity and moves the
 * manager on through its package bridge methods. When the brand connection connects, the loading
 * guide is shown. When the client reports the device disconnected, the loading dialog is dismissed
 * and the manager continues with its normal connect step on that device. An error posts FAILURE,
 * closes the loading dialog at once and then opens a pairing dialog on the main thread.
 */
package app.cast.connect;

import android.app.Activity;

import com.torsavia.cast.core.device.ConnectableDevice;

import app.cast.ConnectListener;
import analytics.Analytics;
import app.concurrent.AppExecutors;
import app.concurrent.ConfigFlags;
import app.concurrent.DialogHelper;

class ConnectCallback implements ConnectListener {
    final CastConnectManager owner;
    final Activity activity;

    ConnectCallback(CastConnectManager mgr, Activity a) {
        owner = mgr;
        activity = a;
    }

    /**
     * Skips when a PIN dialog is already showing, so repeated errors do not stack dialogs; the new
     * dialog is stored on the manager.
     */
    private void createPairingDialog(Activity a) {
        if (CastConnectManager.getPinDialog(owner) != null && CastConnectManager.getPinDialog(owner).isShowing()) return;
        try {
            CastConnectManager.setPinDialog(owner, DialogHelper.createSimpleDialog(a));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showPairingDialog(ConnectCallback cb, Activity a) { cb.createPairingDialog(a); }

    @Override
    public void onConnecting() {}

    @Override
    public void onConnected(ConnectableDevice device, boolean isReconnecting) {
        CastConnectManager.handleSamsungGuide(owner);
    }

    @Override
    public void onDisconnected(ConnectableDevice device) {
        Analytics.track("CasttoSamsungRate", ConfigFlags.getFlag() ? "SamsungConnectSuccess/B" : "SamsungConnectSuccess/A");
        CastConnectManager.scheduleLoadingDismiss(owner);
        CastConnectManager.connectDevice(owner, device);
    }

    @Override
    public void onError(ConnectableDevice device, String errorMsg) {
        CastConnectManager.handleFailure(owner);
        CastConnectManager.dismissLoadingQuietly(owner);
        AppExecutors.getInstance().runOnMain(new PairingDialogTask(this, activity));
    }
}
