/*
 * Shows local videos in a RecyclerView with one header row at position 0 and one row per item
 * after it, so adapter position p shows item p - 1. bindItem picks the header or video binding
 * from getItemViewType. The header shows the folder strip plus sort and view-type controls read
 * from VideoSortPrefs and ViewTypeManager. All header clicks funnel into handleClick, which shows
 * a FolderFragment, starts SearchActivity, opens the sort popup or flips the order. Each sort
 * change is saved in VideoSortPrefs and applied by saveFilter, which redraws the video rows and
 * posts SortChangedEvent.
 */
package app.cast.list;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cast.media.FolderFragment;
import app.cast.media.LocalVideoFragment;
import app.cast.media.VideoSortPrefs;
import app.cast.media.ViewTypeManager;
import app.concurrent.DialogUtils;
import app.concurrent.MediaUtils;
import app.concurrent.ScreenUtils;
import event.SortChangedEvent;
import app.media.VideoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.ResourceIdGroupA;
import com.torsavia.cast.xcast.ResourceIdGroupB;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.SearchActivity;
import com.torsavia.cast.xcast.ViewIds2;

import java.io.File;
import org.greenrobot.eventbus.EventBus;

public class LocalVideoListAdapter extends BaseDataAdapter {

   public LocalVideoListAdapter(Context context, LocalVideoFragment fragment) {
      super(context, fragment);
   }

   // Entry point used by the header popup listener.
   public static boolean dispatchHeaderMenuItem(LocalVideoListAdapter adapter, ItemViewHolder holder, MenuItem item) {
      return adapter.onHeaderMenuItem(holder, item);
   }

   /**
    * Rebuilds the header on every bind. When selectable, the folder strip gets a spacing
    * decoration, a horizontal layout manager (orientation 0) and a new CategoryAdapter over
    * items3. Otherwise the folder header, title, strip and divider are set to GONE (8). The labels
    * and icons are then refreshed from the stored preferences.
    */
   private void bindHeader(ItemViewHolder holder) {
      if (this.selectable) {
         holder.getTextView(ViewIds2.title).setText(StringIds.folders);
         RecyclerView folderList = (RecyclerView)holder.findCachedView(ViewIds2.folderList);
         int decorationCount = folderList.getItemDecorationCount();

         for(int index = 0; index < decorationCount; ++index) {
            folderList.removeItemDecorationAt(index);
         }

         folderList.addItemDecoration(new CategoryAdapter.SpacingDecoration(this.context));
         folderList.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
         BaseListAdapter categoryAdapter = new CategoryAdapter(this.context, 1);
         categoryAdapter.setItems(this.items3);
         folderList.setAdapter(categoryAdapter);
      } else {
         holder.findCachedView(ViewIds2.folderHeader).setVisibility(8);
         holder.findCachedView(ViewIds2.title).setVisibility(8);
         holder.findCachedView(ViewIds2.folderList).setVisibility(8);
         holder.findCachedView(ViewIds2.folderDivider).setVisibility(8);
      }

      // One lambda serves every header control; handleClick tells them apart by view id.
      View.OnClickListener clickListener = view -> this.handleClick(holder, view);
      holder.findCachedView(ViewIds2.search).setOnClickListener(clickListener);
      holder.findCachedView(ViewIds2.folderMore).setOnClickListener(clickListener);
      TextView sortTypeView = (TextView)holder.findCachedView(ViewIds2.sortType);
      // Sort field 0 shows date and 1 shows name; any other value falls back to duration.
      int sortType = VideoSortPrefs.getSortField();
      int sortTypeText;
      if (sortType == 0) {
         sortTypeText = StringIds.date;
      } else if (sortType == 1) {
         sortTypeText = StringIds.name;
      } else {
         sortTypeText = StringIds.duration;
      }

      sortTypeView.setText(sortTypeText);
      holder.findCachedView(ViewIds2.sortTypeLayout).setOnClickListener(clickListener);
      TextView sortOrderView = (TextView)holder.findCachedView(ViewIds2.sortOrder);
      boolean orderSelected;
      // Order 0 means ascending, and it also marks the order icon as selected; any other value
      // shows descending with the icon unselected.
      if (VideoSortPrefs.getSortOrder() == 0) {
         orderSelected = true;
      } else {
         orderSelected = false;
      }

      int sortOrderText;
      if (orderSelected) {
         sortOrderText = StringIds.ascending;
      } else {
         sortOrderText = StringIds.descending;
      }

      sortOrderView.setText(sortOrderText);
      sortOrderView.setOnClickListener(clickListener);
      ImageView viewTypeView = holder.getImageView(ViewIds2.viewType);
      int viewTypeIcon;
      if (ViewTypeManager.getViewType() == 0) {
         viewTypeIcon = ResourceIdGroupB.viewTypeList;
      } else {
         viewTypeIcon = ResourceIdGroupB.viewTypeGrid;
      }

      viewTypeView.setImageResource(viewTypeIcon);
      viewTypeView.setOnClickListener(clickListener);
      ImageView sortOrderIcon = (ImageView)holder.findCachedView(ViewIds2.sortOrderIcon);
      sortOrderIcon.setSelected(orderSelected);
      sortOrderIcon.setOnClickListener(clickListener);
   }

   /**
    * Position 0 is the header, so position 3 shows the item at index 2. Glide loads the thumbnail
    * from the file URI with a placeholder. It center-crops the image first and then rounds the
    * corners by 4 dp, in that order.
    */
   private void bindVideo(ItemViewHolder holder, int position) {
      VideoItem item = (VideoItem)this.getItem(position - 1);
      TextView durationView = holder.getTextView(ViewIds2.duration);

      String durationText = DialogUtils.formatDuration(item.getDuration());
      durationView.setText(durationText);

      RequestBuilder request = (RequestBuilder)((RequestBuilder)Glide.with(this.context).load(Uri.fromFile(new File(item.getPath()))).placeholder(DrawableIds.videoPlaceholder)).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(ScreenUtils.dpToPx(this.context, 4.0F)));
      request.into(holder.getImageView(ViewIds2.thumbnail));
   }

   /**
    * Dispatches by view id. folderMore opens the folder screen, and sortTypeLayout or sortTypeIcon
    * opens the sort popup. sortOrder or sortOrderIcon flips the order, viewType calls
    * store.refreshMenu, and search starts SearchActivity with 0. Any other id does nothing.
    */
   private void handleClick(ItemViewHolder holder, View view) {
      if (view.getId() == ViewIds2.folderMore) {
         this.openCastDialog();
      } else if (view.getId() != ViewIds2.sortTypeLayout && view.getId() != ViewIds2.sortTypeIcon) {
         if (view.getId() != ViewIds2.sortOrder && view.getId() != ViewIds2.sortOrderIcon) {
            if (view.getId() == ViewIds2.viewType) {
               this.openSettings();
            } else if (view.getId() == ViewIds2.search) {
               SearchActivity.start(this.context, 0);
            }
         } else {
            this.toggleSortOrder(holder);
         }
      } else {
         this.showHeaderPopup(view, holder);
      }

   }

   /**
    * Updates the label, stores the field (name 1, date 0, duration 2) and re-sorts with the
    * current order. It returns true for every id, unknown ones included.
    */
   private boolean onHeaderMenuItem(ItemViewHolder holder, MenuItem item) {
      int itemId = item.getItemId();
      if (itemId == ViewIds2.name) {
         holder.getTextView(ViewIds2.sortType).setText(StringIds.name);
         VideoSortPrefs.setSortField(1);
         this.saveFilter(1, VideoSortPrefs.getSortOrder());
      } else if (itemId == ViewIds2.date) {
         holder.getTextView(ViewIds2.sortType).setText(StringIds.date);
         VideoSortPrefs.setSortField(0);
         this.saveFilter(0, VideoSortPrefs.getSortOrder());
      } else if (itemId == ViewIds2.duration) {
         holder.getTextView(ViewIds2.sortType).setText(StringIds.duration);
         VideoSortPrefs.setSortField(2);
         this.saveFilter(2, VideoSortPrefs.getSortOrder());
      }

      return true;
   }

   /**
    * Acts only when the context is a MainActivity. In that case it shows a FolderFragment holding
    * items3 with folder type 1.
    */
   private void openCastDialog() {
      if (this.context instanceof MainActivity) {
         FolderFragment fragment = new FolderFragment();
         fragment.setFolders(this.items3);
         fragment.setFolderType(1);
         ((MainActivity)this.context).showFragment(fragment, true, true);
      }

   }

   private void openSettings() {
      this.store.refreshMenu();
   }

   /**
    * Passes the backing list to MediaUtils.sortList and then notifies positions 1 to
    * getItemCount() - 1, which covers the video rows but not the header. For example, 5 videos
    * give a count of 6, and notifyItemRangeChanged(1, 5) covers positions 1 to 5. SortChangedEvent
    * is posted afterwards on the default EventBus.
    */
   private void saveFilter(int sortType, int sortOrder) {
      MediaUtils.sortList(this.getItems(), sortType, sortOrder);
      this.notifyItemRangeChanged(1, this.getItemCount() - 1);
      EventBus.getDefault().post(new SortChangedEvent());
   }

   /**
    * Builds a new PopupMenu from the sortType menu, anchored on the tapped view.
    * PopupItemClickListener2 carries the holder, so the chosen label is written into this header.
    */
   private void showHeaderPopup(View view, ItemViewHolder holder) {
      PopupMenu menu = new PopupMenu(this.context, view);
      menu.inflate(ResourceIdGroupA.sortType);
      menu.setOnMenuItemClickListener(new PopupItemClickListener2(this, holder));
      menu.show();
   }

   /**
    * Flips the stored order (0 becomes 1, anything else becomes 0) and then reads it back. From 0,
    * the label turns descending, the icon is deselected and the list is re-sorted by the current
    * field with order 1.
    */
   private void toggleSortOrder(ItemViewHolder holder) {
      VideoSortPrefs.setSortOrder(VideoSortPrefs.getSortOrder() == 0 ? 1 : 0);
      int sortOrder = VideoSortPrefs.getSortOrder();
      TextView sortOrderView = holder.getTextView(ViewIds2.sortOrder);
      int sortOrderText;
      if (sortOrder == 0) {
         sortOrderText = StringIds.ascending;
      } else {
         sortOrderText = StringIds.descending;
      }

      sortOrderView.setText(sortOrderText);
      holder.getImageView(ViewIds2.sortOrderIcon).setSelected(sortOrder == 0);
      this.saveFilter(VideoSortPrefs.getSortField(), sortOrder);
   }

   @Override
   public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // View type 0 inflates the header and any other type inflates a video row. The view is not
      // attached to parent, because RecyclerView attaches it itself.
      return viewType == 0 ? new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.videoListHeader, parent, false)) : new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.localVideoItem, parent, false));
   }

   // One extra row for the header, none when the list is empty.
   @Override
   public int getItemCount() {
      int count = super.getItemCount();
      int total;
      if (count == 0) {
         total = 0;
      } else {
         // Example: 4 videos make 5 rows, with the header at 0 and the videos at 1 to 4.
         total = count + 1;
      }

      return total;
   }

   @Override
   public int getItemViewType(int position) {
      byte viewType;
      if (position == 0) {
         viewType = 0;
      } else {
         viewType = 1;
      }

      return viewType;
   }

   @Override
   protected void bindItem(ItemViewHolder holder, int position) {
      if (this.getItemViewType(position) == 0) {
         this.bindHeader(holder);
      } else {
         this.bindVideo(holder, position);
      }

   }
}
