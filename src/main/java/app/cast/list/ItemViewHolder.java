/*
 * RecyclerView holder that caches child views by id in a SparseArray, so repeated lookups during
 * binding search the row's hierarchy only once per id. The row view is passed to ViewSetup.prepare
 * on creation.
 */
package app.cast.list;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ui.ViewSetup;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private SparseArray views;

    public ItemViewHolder(View itemView) {
        super(itemView);
        ViewSetup.prepare(itemView);
        if (views == null)
            views = new SparseArray();
    }

    public ImageView getImageView(int i) {
        return (ImageView) this.findCachedView(i);
    }

    public View getItemView() {
        return itemView;
    }

    public TextView getTextView(int i) {
        return (TextView) this.findCachedView(i);
    }

    /**
     * Ids of 0 or below return null without a lookup. A view that isn't found is not cached, so
     * each later call searches again.
     */
    public View findCachedView(int i) {
        if (i <= 0) {
            return null;
        }
        View v = (View) this.views.get(i);
        if (v == null) {
            v = this.itemView.findViewById(i);
            if (v != null) {
                this.views.put(i, v);
            }
        }
        return v;
    }

}
