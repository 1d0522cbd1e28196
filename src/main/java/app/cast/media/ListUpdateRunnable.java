package app.cast.media;

import java.util.ArrayList;

public final class ListUpdateRunnable implements Runnable
{
    public final DirectoryListFragment fragment;
    public final ArrayList list;

    public ListUpdateRunnable(DirectoryListFragment fragment, ArrayList list)
    {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void run()
    {
        DirectoryListFragment.applyList(fragment, list);
    }
}
