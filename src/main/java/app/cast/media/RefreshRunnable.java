/*
 * Runnable that, when run, calls LocalVideoFragment.showGuideAnimation on the fragment it holds.
 */
package app.cast.media;

public final class RefreshRunnable implements Runnable
{
    public final LocalVideoFragment fragment;

    public RefreshRunnable(LocalVideoFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        LocalVideoFragment.showGuideAnimation(fragment);
    }
}
