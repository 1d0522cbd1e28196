/*
 * Runnable that passes its captured FragmentActivity to WebPageFragment.showUrlBar when run, so
 * that call can be queued as a task.
 */
package app.browser;

public final class FragmentRefreshRunnable implements Runnable {
    public final androidx.fragment.app.FragmentActivity fragment;

    public FragmentRefreshRunnable(androidx.fragment.app.FragmentActivity fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WebPageFragment.showUrlBar(this.fragment);
    }
}
