package app.concurrent;

/**
 * Posted to the main thread by LanguageDownloader: closes its progress dialog and reports the
 * result there.
 */
public final class OwnerFlagTask implements Runnable {
    public final LanguageDownloader owner;
    public final boolean flag;

    public OwnerFlagTask(LanguageDownloader owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run() {
        LanguageDownloader.dispatchFinish(this.owner, this.flag);
    }
}
