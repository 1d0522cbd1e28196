package app.cast.media;

import app.callback.DirectoryCallback;

import java.util.ArrayList;

public final class ListResultCallback implements DirectoryCallback
{
    public final DirectoryListFragment fragment;

    public ListResultCallback(DirectoryListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onListLoaded(ArrayList arraylist)
    {
        DirectoryListFragment.handleLoadedList(fragment, arraylist);
    }
}
