/*
 * Binds folders into rows that show a cover taken from the folder's first item, the folder name,
 * the item count, and a storage badge. The badge appears when the folder's path does not start
 * with the primary storage path. There is no header row, so the view's Integer tag is used
 * directly as the list index. A click opens an EventPostingFragment carrying that folder, but only
 * when the host activity is a MainActivity.
 */
package app.cast.list;

import app.cast.media.EventPostingFragment;
import app.cast.media.PhotoListFragment;
import app.concurrent.ScreenUtils;
import app.concurrent.StoragePaths;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.ViewIds2;
import app.media.Folder;
import app.media.MediaItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public class FolderAdapter extends BaseListAdapter {
    private final PhotoListFragment fragment;
    private final String pathPrefix;

    public FolderAdapter(PhotoListFragment fragment) {
        this.fragment = fragment;
        this.pathPrefix = StoragePaths.getPrimaryPath();
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        Folder folder = (Folder) getItem(position);
        ArrayList items = folder.getItems();
        // The cover is the first item's path, center-cropped with 4dp rounded corners and faded
        // in.
        if (items != null && items.size() > 0) {
            String src = ((MediaItem) items.get(0)).getPath();
            com.bumptech.glide.RequestBuilder req = com.bumptech.glide.Glide.with(this.fragment).load(src);
            req = (com.bumptech.glide.RequestBuilder) req.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(ScreenUtils.dpToPx(this.fragment.getContext(), 4.0f)));
            req = req.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
            req.into(holder.getImageView(ViewIds2.icon));
        } else {
            // An empty or null item list cancels any Glide load still pending on this recycled
            // view and blanks it, so a previous folder's cover cannot land here.
            com.bumptech.glide.Glide.with(this.fragment).clear(holder.getImageView(ViewIds2.icon));
            holder.getImageView(ViewIds2.icon).setImageDrawable(null);
        }

        holder.getTextView(ViewIds2.title).setText(folder.getName());
        holder.getTextView(ViewIds2.count).setVisibility(0);
        int count = countItems(folder);
        // No "99+" cap here, unlike CategoryAdapter.
        holder.getTextView(ViewIds2.count).setText(String.valueOf(count));

        boolean isPrefix = isUnderPrefix(folder.getPath());
        // 8 (View.GONE) hides the badge for folders under the prefix. A null prefix or null path
        // shows the badge (0, View.VISIBLE).
        int visibility = isPrefix ? 8 : 0;
        holder.findCachedView(ViewIds2.storageBadge).setVisibility(visibility);
    }

    private int countItems(Folder folder) {
        return folder.getItems() != null ? folder.getItems().size() : 0;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            Integer index = (Integer) tag;
            // Non-Integer tags are ignored; the index is used with no offset.
            Folder folder = (Folder) getItem(index.intValue());
            openFolder(folder);
        }
    }

    private boolean isUnderPrefix(String path) {
        return this.pathPrefix != null && path != null && path.startsWith(this.pathPrefix);
    }

    private void openFolder(Folder folder) {
        // requireActivity throws when the fragment is not attached to an activity.
        FragmentActivity activity = this.fragment.requireActivity();
        if (activity instanceof MainActivity) {
            PhotoListFragment next = new EventPostingFragment();
            next.setPendingItem(folder);
            ((MainActivity) activity).showFragment(next, true, true);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemFolder, parent, false);
        return new ItemViewHolder(itemView);
    }
}
