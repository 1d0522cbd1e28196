/*
 * Runnable that dismisses the manager's loading dialog on the UI thread after postLoadingDismiss
 * has seen it showing.
 */
package app.cast.connect;

public final class LoadingDismissTask implements Runnable {
public final CastConnectManager manager;
public LoadingDismissTask(CastConnectManager manager) {
this.manager = manager;
}
@Override public final void run() {
CastConnectManager.dismissLoadingDialog(this.manager);
}
}
