/*
 * Runnable that the error callback posts to the main thread to open the pairing dialog, through
 * ConnectCallback's bridge, for the saved activity.
 */
package app.cast.connect;

import android.app.Activity;

public final class PairingDialogTask implements Runnable {
public final ConnectCallback callback;
public final Activity activity;
public PairingDialogTask(ConnectCallback callback, Activity activity) {
this.callback = callback;
this.activity = activity;
}
@Override public final void run() {
ConnectCallback.showPairingDialog(this.callback, this.activity);
}
}
