/*
 * Forwards a view click to SearchResultAdapter.dispatchShowMenu together with the adapter this
 * delegate was created for.
 */
package app.cast.list;

import android.view.View;

public final class ClickDelegate implements View.OnClickListener {
    public final SearchResultAdapter owner;

    public ClickDelegate(SearchResultAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        SearchResultAdapter.dispatchShowMenu(owner, v);
    }
}
