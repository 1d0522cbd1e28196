/*
 * RecyclerView adapter for a photo list whose first row is a header and whose other rows are image
 * thumbnails. The header can show a horizontal folder strip with its own FolderAdapter, a view-all
 * tile that opens a FolderFragment in MainActivity, and a sort label and icon that flip the sort
 * order in ImageSortPrefs, resort the items and post a SortChangedEvent. Because of the header,
 * adapter positions run one ahead of the item list: getItemCount adds 1 and image rows read item
 * position - 1.
 */
package app.cast.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;
import com.torsavia.cast.xcast.XCastContextWrapper;

import app.concurrent.MediaUtils;
import app.concurrent.ScreenUtils;
import event.SortChangedEvent;
import event.UserActionEvent;
import app.cast.media.FolderFragment;
import app.cast.media.ImageSortPrefs;
import app.cast.media.PhotoListFragment;
import app.media.ImageItem;

import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;

public class QueueAdapter extends BaseListAdapter {
    /**
     * Used for dp conversions and, when it is a MainActivity, for showing the folder screen.
     */
    private final Context context;
    /**
     * Folder list for the header strip and the folder screen; it stays null until setItems2 is
     * called.
     */
    private ArrayList folders;
    /**
     * Whether the header shows its folder section; true unless setShowItems changes it.
     */
    private boolean showItems;
    private final PhotoListFragment dataSource;

    public QueueAdapter(Context context, PhotoListFragment dataSource) {
        this.showItems = true;
        this.dataSource = dataSource;
        this.context = context;
    }

    /**
     * Flips the stored sort order, then re-reads it, and the label, icon and resort all use that
     * re-read value.
     */
    private void toggleMode(ItemViewHolder holder) {
        int sortOrder = ImageSortPrefs.getSortOrder();
        // 0 becomes 1 and any other value becomes 0.
        ImageSortPrefs.setSortOrder(sortOrder == 0 ? 1 : 0);
        sortOrder = ImageSortPrefs.getSortOrder();
        holder.getTextView(ViewIds2.sortOrderText).setText(
                sortOrder == 0 ? StringIds.sortDescending : StringIds.sortAscending);
        holder.getImageView(ViewIds2.sortOrderIcon).setSelected(sortOrder == 0);
        saveAndRefresh(ImageSortPrefs.getSortField(), sortOrder);
    }

    public static void handleClick(QueueAdapter queueAdapter, ItemViewHolder itemViewHolder, View view) {
        queueAdapter.onButtonClick(itemViewHolder, view);
    }

    private void bindHeader(final ItemViewHolder holder) {
        // The top view is hidden in both modes; only the folder section depends on showItems.
        holder.findCachedView(ViewIds2.headerTopView).setVisibility(View.GONE);

        if(showItems){
            holder.findCachedView(ViewIds2.headerContent).setPadding(
                    0, ScreenUtils.dpToPx(context, 16.0F), 0, 0);
            holder.findCachedView(ViewIds2.headerBar).setVisibility(View.GONE);

            holder.getTextView(ViewIds2.folderTitle).setText(StringIds.folders);
            RecyclerView recyclerView = (RecyclerView) holder.findCachedView(ViewIds2.folderList);
            int decorationCount = recyclerView.getItemDecorationCount();
            for(int i = 0; i < decorationCount; ++i) {
                recyclerView.removeItemDecorationAt(i);
            }

            recyclerView.addItemDecoration(new SpacingDecoration());
            // Folders scroll in a single horizontal row.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // A fresh FolderAdapter is created on every header bind, fed from folders.
            FolderAdapter folderAdapter = new FolderAdapter(dataSource);
            folderAdapter.setItems(folders);
            recyclerView.setAdapter(folderAdapter);
        }else {
            holder.findCachedView(ViewIds2.folderSection).setVisibility(View.GONE);
            holder.findCachedView(ViewIds2.folderTitle).setVisibility(View.GONE);
            holder.findCachedView(ViewIds2.folderList).setVisibility(View.GONE);
            holder.findCachedView(ViewIds2.folderDivider).setVisibility(View.GONE);
        }

        // One listener serves the action tile, the view-all tile, the sort label and the sort
        // icon; onButtonClick tells them apart by view id.
        CastListClickListener listener = new CastListClickListener(this, holder);
        View editTile = holder.findCachedView(ViewIds2.headerActionButton);
        // The action tile and its label are disabled, and onButtonClick has no branch for the
        // tile's id.
        editTile.setEnabled(false);
        editTile.setOnClickListener(listener);
        View regularTile = holder.findCachedView(ViewIds2.viewAllFolders);
        regularTile.setOnClickListener(listener);
        TextView titleLabel = (TextView) holder.findCachedView(ViewIds2.headerActionText);
        titleLabel.setEnabled(false);
        titleLabel.setText(StringIds.headerActionLabel);
        holder.findCachedView(ViewIds2.headerActionExtra).setVisibility(View.GONE);
        TextView sortLabel = (TextView) holder.findCachedView(ViewIds2.sortOrderText);
        // Sort order 0 selects the descending label and marks the icon selected; any other value
        // gives the ascending label.
        boolean descending = ImageSortPrefs.getSortOrder() == 0;
        sortLabel.setText(descending ? StringIds.sortDescending : StringIds.sortAscending);
        sortLabel.setOnClickListener(listener);
        ImageView sortIcon = (ImageView) holder.findCachedView(ViewIds2.sortOrderIcon);
        sortIcon.setSelected(descending);
        sortIcon.setOnClickListener(listener);

    }

    private void bindItem2(ItemViewHolder itemViewHolder, int position) {
        // Adapter position 1 maps to item 0, because position 0 is the header.
        ImageItem item = (ImageItem) getItem(position - 1);
        // Items of size 2097152 or more load as a static bitmap; both paths share the placeholder,
        // center crop and 4 dp rounded corners.
        if (item.getSize() >= 2097152) {
            Glide.with(dataSource)
            .asBitmap()
                    .load(item.getPath())
                    .placeholder(DrawableIds.imagePlaceholder)
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(ScreenUtils.dpToPx(context, 4.0F)))
                    .into(itemViewHolder.getImageView(ViewIds2.thumbnail));
        } else {
            Glide.with(dataSource)
            .load(item.getPath())
                    .placeholder(DrawableIds.imagePlaceholder)
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(ScreenUtils.dpToPx(context, 4.0F)))
                    .into(itemViewHolder.getImageView(ViewIds2.thumbnail));
        }
    }

    /**
     * Resorts the backing items in place, rebinds every image row but not the header, and posts a
     * SortChangedEvent; e.g. with 10 images getItemCount is 11, so rows 1 through 10 are rebound.
     */
    private void saveAndRefresh(int order, int field) {
        MediaUtils.sortList(getItems(), order, field);
        notifyItemRangeChanged(1, getItemCount() - 1);
        EventBus.getDefault().post(new SortChangedEvent());
    }

    private void onButtonClick(ItemViewHolder holder, View view) {
        // Posted on every click before the id is checked; the view-all path posts a second one in
        // openSelector.
        EventBus.getDefault().post(new UserActionEvent());
        if (view.getId() == ViewIds2.viewAllFolders) {
            openSelector();
        } else if (view.getId() == ViewIds2.sortOrderText || view.getId() == ViewIds2.sortOrderIcon) {
            toggleMode(holder);
        }
    }

    private void openSelector() {
        EventBus.getDefault().post(new UserActionEvent());
        // Nothing happens unless the context is a MainActivity.
        if (context instanceof MainActivity) {
            FolderFragment imageFolderFragment = new FolderFragment();
            imageFolderFragment.setFolders(folders);
            imageFolderFragment.setFolderType(3);
            ((MainActivity) context).showFragment(imageFolderFragment, true, true);
        }
    }

    // One extra row for the header when there are items
    public int getItemCount() {
        int count = super.getItemCount();
        // An empty list gives 0 rows, with no header either; e.g. 5 images give 6 rows.
        return count == 0 ? 0 : count + 1;
    }

    // Position 0 is the header, all other rows are images
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    protected void bindItem(ItemViewHolder itemViewHolder, int position) {
        if (getItemViewType(position) == 0) {
            bindHeader(itemViewHolder);
        } else {
            bindItem2(itemViewHolder, position);
        }
    }

    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            // Type 0, the header, gets the header layout; every other type gets the image row
            // layout.
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.photoListHeader, viewGroup, false));
        }
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.photoListItem, viewGroup, false));
    }

    /**
     * Stores the folder list by reference; it is read on the next header bind or when the folder
     * screen opens.
     */
    public void setItems2(ArrayList items) {
        this.folders = items;
    }

    /**
     * Takes effect the next time the header is bound.
     */
    public void setShowItems(boolean showItems) {
        this.showItems = showItems;
    }

    /**
     * Spaces the folder strip with 8 dp after each folder and doubles it at the outer edges; at 3x
     * density (24 px), the first folder gets 48 px left and 24 px right, middle ones 24 px right,
     * and the last one 48 px right. A lone folder takes the first-item offsets.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            int position = recyclerView.getChildAdapterPosition(view);
            int itemCount = recyclerView.getLayoutManager().getItemCount();
            Context appContext = XCastContextWrapper.getAppContext();
            int offset = ScreenUtils.dpToPx(appContext, 8.0F);
            if (position == 0) {
                rect.set(offset * 2, 0, offset, 0);
            } else if (position == --itemCount) {
                rect.set(0, 0, offset * 2, 0);
            } else {
                rect.set(0, 0, offset, 0);
            }
        }
    }

}
