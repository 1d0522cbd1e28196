/*
 * Runnable that runs FileSelectFragment.callReloadFiles on the fragment it was built with.
 */
package app.cast.media;

public final class RefreshListTask implements Runnable {

    public final FileSelectFragment fragment;

    public RefreshListTask(FileSelectFragment fileSelectFragment) {
        this.fragment = fileSelectFragment;
    }

    @Override
    public final void run() {
        FileSelectFragment.callReloadFiles(fragment);
    }
}
