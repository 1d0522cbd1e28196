/*
 * Routes a click on a bookmark view to BookmarkAdapter.dispatchShowMenu, passing the clicked view
 * with the adapter captured at construction.
 */
package app.cast.list;

import android.view.View;

public final class ViewClickListener2 implements View.OnClickListener {

    public final BookmarkAdapter owner;

    public ViewClickListener2(final BookmarkAdapter bookmarkAdapter) {
        this.owner = bookmarkAdapter;
    }

    @Override
    public final void onClick(final View view) {
        BookmarkAdapter.dispatchShowMenu(this.owner, view);
    }
}
