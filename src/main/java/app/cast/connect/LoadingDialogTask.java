/*
 * Runnable that the guide step posts to the UI thread; it builds and stores the manager's loading
 * dialog for the given activity.
 */
package app.cast.connect;

import android.app.Activity;

public final class LoadingDialogTask implements Runnable {
public final CastConnectManager manager;
public final Activity activity;
public LoadingDialogTask(CastConnectManager manager, Activity activity) {
this.manager = manager;
this.activity = activity;
}
@Override public final void run() {
CastConnectManager.showLoadingDialog(this.manager, this.activity);
}
}
