/*
 * Carries a loaded list to the main thread and passes it, together with the fragment, to
 * FileSelectFragment.callApplyFileList.
 */
package app.cast.media;

import java.util.ArrayList;

public final class ListUpdateRunnable implements Runnable
{
    public final FileSelectFragment fragment;
    public final ArrayList list;

    public ListUpdateRunnable(FileSelectFragment fragment, ArrayList list)
    {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void run()
    {
        FileSelectFragment.callApplyFileList(fragment, list);
    }
}
