/*
 * Abstract base for list adapters that holds a context and a LocalVideoFragment store given at
 * construction, a selectable flag that starts true, and a replaceable item list for subclasses.
 * The setter keeps the caller's list reference and does not copy it.
 */
package app.cast.list;

import android.content.Context;

import app.cast.media.LocalVideoFragment;

import java.util.ArrayList;

public abstract class BaseDataAdapter extends BaseListAdapter {

    protected final LocalVideoFragment store;

    protected boolean selectable = true;

    protected ArrayList items3;

    protected final Context context;

    public BaseDataAdapter(Context context, LocalVideoFragment fragment) {
        this.context = context;
        this.store = fragment;
    }

    public void setItems3(ArrayList list) {
        this.items3 = list;
    }

    public void setSelectable(boolean val) {
        this.selectable = val;
    }
}
