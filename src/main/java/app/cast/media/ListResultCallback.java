package app.cast.media;

import app.callback.DirectoryCallback;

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
        FileSelectFragment.callApplyFileList(fragment, arraylist);
    }
}
