package app.cast.media;

import app.callback.DirectoryCallback;
import app.concurrent.AppExecutors;

import java.util.ArrayList;

public final class ListResultCallback implements DirectoryCallback
{
    public final FileSelectFragment fragment;

    public ListResultCallback(FileSelectFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onListLoaded(ArrayList arraylist)
    {
        // Loaded on a worker thread; the list is shown on main.
        AppExecutors.getInstance().runOnMain(new ListUpdateRunnable(fragment, arraylist));
    }
}
