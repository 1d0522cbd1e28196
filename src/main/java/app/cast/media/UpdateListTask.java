/*
 * Runnable that passes the list captured at construction to FileSelectFragment.callApplyFileList,
 * so applying a built file list can wait until whatever runs the task.
 */
package app.cast.media;

import java.util.ArrayList;

public final class UpdateListTask implements Runnable {
    public final FileSelectFragment fragment;
    public final ArrayList items;

    public UpdateListTask(FileSelectFragment fileSelectFragment, ArrayList arrayList) {
        this.fragment = fileSelectFragment;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        FileSelectFragment.callApplyFileList(this.fragment, this.items);
    }
}
