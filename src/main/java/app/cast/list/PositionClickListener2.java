package app.cast.list;

import android.view.View;

/**
 * Forwards a click to FileAdapter with the position captured when the listener was built.
 */
public final class PositionClickListener2 implements android.view.View.OnClickListener {
    public final int position;
    public final FileAdapter adapter;

    public PositionClickListener2(int i, FileAdapter fileAdapter) {
        this.position = i;
        this.adapter = fileAdapter;
    }

    @Override
    public final void onClick(View view) {
        FileAdapter.onItemClick(this.position, this.adapter, view);
    }
}
