/*
 * Runnable that calls LoadingFragment.hideLoading on the fragment captured at construction,
 * showing its list and hiding its title.
 */
package app.browser;

public final class DelayedHideRunnable implements Runnable {
    public final LoadingFragment fragment;

    public DelayedHideRunnable(LoadingFragment loadingFragment) {
        this.fragment = loadingFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LoadingFragment.hideLoading(this.fragment);
    }
}
