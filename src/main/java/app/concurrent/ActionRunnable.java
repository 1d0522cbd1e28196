package app.concurrent;

/**
 * Runnable that calls SdCardDeleter.dispatchDone for owner (tells its callback the first try is done).
 */
public final class ActionRunnable implements Runnable {
    public final SdCardDeleter owner;
    public ActionRunnable(SdCardDeleter owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        SdCardDeleter.dispatchDone(owner);
    }
}
