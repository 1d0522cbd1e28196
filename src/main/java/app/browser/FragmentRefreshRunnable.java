package app.browser;

public final class FragmentRefreshRunnable implements Runnable {
    public final androidx.fragment.app.f_2 fragment;

    public FragmentRefreshRunnable(androidx.fragment.app.f_2 fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WebPageFragment.showUrlBar(this.fragment);
    }
}
