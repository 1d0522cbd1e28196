package app.concurrent;

/**
 * Posted to the main thread by SdCardDeleter before it asks for storage access: tells the callback
 * the first try is done.
 */
public final class OwnerRunTask implements Runnable {
    public final SdCardDeleter owner;

    public OwnerRunTask(SdCardDeleter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SdCardDeleter.dispatchDone(this.owner);
    }
}
