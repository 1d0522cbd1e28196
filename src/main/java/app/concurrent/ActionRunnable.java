package app.concurrent;

/**
 * Runnable that calls PermissionUtils.runAction for owner.
 */
public final class ActionRunnable implements Runnable {
    public final PermissionUtils owner;
    public ActionRunnable(PermissionUtils owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        PermissionUtils.runAction(owner);
    }
}
