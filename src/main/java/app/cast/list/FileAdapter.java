/*
 * Binds Folder items to category rows that show the folder's name and item count. A row tap goes
 * through PositionClickListener2 back to onItemClick, which opens the folder at that position in
 * the fragment.
 */
package app.cast.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cast.media.FolderFragment;
import app.media.Folder;

import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.ViewIds2;

/**
 * Rows of the folder screen (FolderFragment): each folder with its media count. A tap opens the
 * folder through the fragment.
 */
public class FileAdapter extends BaseListAdapter {
    private final FolderFragment fragment;

    public FileAdapter(FolderFragment fragment) {
        this.fragment = fragment;
    }

    /** Entry point of PositionClickListener2. */
    public static void onItemClick(int position, FileAdapter adapter, View view) {
        Object item = adapter.getItem(position);
        // Items that are not a Folder are ignored.
        if (item instanceof Folder) {
            adapter.fragment.openFolder((Folder) item);
        }
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        Folder folder = (Folder) getItem(position);
        holder.getImageView(ViewIds2.icon).setImageResource(DrawableIds.folder);
        holder.getTextView(ViewIds2.title).setText(folder.getName());
        // A folder whose item list is null shows 0; one holding 12 items shows "12".
        int count = folder.getItems() != null ? folder.getItems().size() : 0;
        holder.getTextView(ViewIds2.count).setText(String.valueOf(count));
        // The listener captures the position from this bind, and rebinding a reused row replaces
        // it.
        holder.itemView.setOnClickListener(new PositionClickListener2(position, this));
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemCategory, parent, false));
    }
}
