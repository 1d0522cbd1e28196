/*
 * Shows the same header-plus-videos list as LocalVideoListAdapter, with position p showing item p
 * - 1, but each video row also shows title, size and resolution and has a more menu. Duration or
 * resolution missing from a VideoItem is fetched by a BindTextTask on AppExecutors' worker.
 * runAsync runs such a callable and posts the result to the view. deliverResult then applies it
 * through an ItemResultCallback only if the row still shows the same item. Header clicks and
 * popups call store.stopGuide and re-sort through saveFilter.
 */
package app.cast.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AppLog;
import app.cast.devicelist.PlaylistManager2;
import app.cast.media.FolderFragment;
import app.cast.media.LocalVideoFragment;
import app.cast.media.VideoSortPrefs;
import app.cast.media.ViewTypeManager;
import app.cast.ui.PlaylistPickerDialog;
import app.concurrent.AppExecutors;
import app.concurrent.DialogUtils;
import app.concurrent.MediaUtils;
import app.concurrent.ScreenUtils;
import app.convert.ConverterHolder;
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
import java.util.Locale;
import java.util.concurrent.Callable;
import org.greenrobot.eventbus.EventBus;

public class VideoListAdapter extends BaseDataAdapter {

   /**
    * Applies a background result to its VideoItem and TextView; deliverResult calls it only after
    * confirming the row still shows that item.
    */
   interface ItemResultCallback {
      void onResult(VideoItem item, Object result, TextView target);
   }

   public VideoListAdapter(Context context, LocalVideoFragment fragment) {
      super(context, fragment);
   }

   // Entry points used by the listener and task classes of this package.
   public static void dispatchResult(VideoListAdapter adapter, TextView view, ItemViewHolder holder, String path, ItemResultCallback callback, Object result) {
      adapter.deliverResult(view, holder, path, callback, result);
   }

   public static boolean dispatchVideoMenuItem(VideoListAdapter adapter, View view, VideoItem item, int position, MenuItem menuItem) {
      return adapter.onVideoMenuItem(view, item, position, menuItem);
   }

   /**
    * Returns MediaUtils.getVideoDimensions for the path. applySize reads this Pair as Integer
    * width and height and ignores null.
    */
   public static Pair loadResolution(String path) {
      return parseResolution(path);
   }

   public static void dispatchDuration(VideoItem item, Long duration, TextView view) {
      applyDuration(item, duration, view);
   }

   public static void dispatchVideoMenu(VideoListAdapter adapter, VideoItem item, int position, View view) {
      adapter.showVideoMenu(item, position, view);
   }

   /**
    * Returns ConverterHolder's duration for the path; applyDuration ignores null.
    */
   public static Long loadDuration(String path) {
      return parseDuration(path);
   }

   public static boolean dispatchHeaderMenuItem(VideoListAdapter adapter, ItemViewHolder holder, MenuItem item) {
      return adapter.onHeaderMenuItem(holder, item);
   }

   public static void dispatchClick(VideoListAdapter adapter, ItemViewHolder holder, View view) {
      adapter.handleClick(holder, view);
   }

   public static void dispatchSize(VideoItem item, Pair size, TextView view) {
      applySize(item, size, view);
   }

   public static void dispatchAsync(VideoListAdapter adapter, Callable callable, TextView view, ItemViewHolder holder, String path, ItemResultCallback callback) {
      adapter.runAsync(callable, view, holder, path, callback);
   }

   /**
    * A null Pair leaves the item and view as they were. Otherwise the size is first stored on the
    * item, so a later bind with both values non-zero skips the lookup. It is then shown as, for
    * example, 1920 x 1080.
    */
   private static void applySize(VideoItem item, Pair size, TextView view) {
      if (size != null) {
         item.setWidth((Integer)size.first);
         item.setHeight((Integer)size.second);
         view.setText(String.format(Locale.ENGLISH, "%s x %s", item.getWidth(), item.getHeight()));
      }
   }

   /**
    * Null changes nothing. Otherwise the duration is saved on the item, so bindVideo formats it
    * directly next time unless it is 0.
    */
   private static void applyDuration(VideoItem item, Long duration, TextView view) {
      if (duration != null) {
         item.setDuration(duration);
         view.setText(DialogUtils.formatDuration(duration));
      }
   }

   /**
    * Rebuilds the header on every bind. When selectable, the folder strip gets a spacing
    * decoration, a horizontal LinearLayoutManager and a new CategoryAdapter over items3; otherwise
    * four folder views are set to GONE (8). One ViewClickListener for this holder serves every
    * control.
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

      ViewClickListener clickListener = new ViewClickListener(this, holder);
      holder.findCachedView(ViewIds2.search).setOnClickListener(clickListener);
      holder.findCachedView(ViewIds2.folderMore).setOnClickListener(clickListener);
      TextView sortTypeView = (TextView)holder.findCachedView(ViewIds2.sortType);
      // getSortField is read here as the sort type: 0 is date, 1 is name, and any other value
      // falls through to duration.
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
      // Order 0 is ascending and selects the order icon, the same pairing that toggleSortOrder
      // writes.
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
    * Duration is looked up in the background only while the item holds 0, and resolution only
    * while width or height is 0. Otherwise both come straight from the item. The more button gets
    * an IndexClickListener that carries this adapter position.
    */
   private void bindVideo(ItemViewHolder holder, int position) {
      VideoItem item = (VideoItem)this.getItem(position - 1);
      holder.getTextView(ViewIds2.title).setText(item.getTitle());
      TextView durationView = holder.getTextView(ViewIds2.duration);
      if (item.getDuration() == 0L) {
         String path = item.getPath();
         this.bindTextAsync(durationView, position, path, holder, new TextCallable(path), new LongTextBinder());
      } else {
         durationView.setText(DialogUtils.formatDuration(item.getDuration()));
      }

      holder.getTextView(ViewIds2.size).setText(item.getSizeText());
      TextView resolutionView = holder.getTextView(ViewIds2.resolution);
      if (item.getWidth() != 0 && item.getHeight() != 0) {
         resolutionView.setText(String.format(Locale.ENGLISH, "%s x %s", item.getWidth(), item.getHeight()));
      } else {
         String path = item.getPath();
         this.bindTextAsync(resolutionView, position, path, holder, new TitleCallable(path), new PairTextBinder());
      }

      ((RequestBuilder)((RequestBuilder)Glide.with(this.store).load(new File(item.getPath())).placeholder(DrawableIds.videoPlaceholder)).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(ScreenUtils.dpToPx(this.context, 4.0F)))).into(holder.getImageView(ViewIds2.thumbnail));
      holder.findCachedView(ViewIds2.more).setOnClickListener(new IndexClickListener(this, item, position));
   }

   // The position is kept as tag so a late result is only shown on the row it was loaded for.
   private void bindTextAsync(TextView view, int position, String path, ItemViewHolder holder, Callable<?> callable, ItemResultCallback callback) {
      view.setTag(position);
      AppExecutors.getInstance().executeWorker(new BindTextTask(this, callable, view, holder, path, callback));
   }

   /**
    * Drops the result unless three checks pass. The tag must equal the holder's current adapter
    * position, that position must not be -1 (NO_POSITION), and the item there must have the same
    * path. Example: a row bound at 3 and rebound at 7 before the lookup ends has tag 7, but item
    * index 6 has another path, so the result is dropped. If row 7's duration was already known,
    * the tag still reads 3 and fails the first check.
    */
   private void deliverResult(TextView view, ItemViewHolder holder, String path, ItemResultCallback callback, Object result) {
      Object tag = view.getTag();
      if (tag instanceof Integer) {
         int boundPosition = (Integer)tag;
         int adapterPosition = holder.getAdapterPosition();
         if (boundPosition == adapterPosition && adapterPosition != -1) {
            VideoItem item = (VideoItem)this.getItem(adapterPosition - 1);
            if (item != null && TextUtils.equals(item.getPath(), path)) {
               callback.onResult(item, result, view);
            }
         }
      }
   }

   /**
    * Every header click first calls store.stopGuide and then dispatches by id, as in
    * LocalVideoListAdapter.
    */
   private void handleClick(ItemViewHolder holder, View view) {
      this.store.stopGuide();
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
    * Shows a FolderFragment only for a MainActivity context; stopGuide runs in either case.
    */
   private void openCastDialog() {
      if (this.context instanceof MainActivity) {
         FolderFragment fragment = new FolderFragment();
         fragment.setFolders(this.items3);
         fragment.setFolderType(1);
         ((MainActivity)this.context).showFragment(fragment, true, true);
      }

      this.store.stopGuide();
   }

   private void openSettings() {
      this.store.refreshMenu();
   }

   /**
    * Stores the chosen field (name 1, date 0, duration 2), updates the label and re-sorts with the
    * current order. It returns true for every id.
    */
   private boolean onHeaderMenuItem(ItemViewHolder holder, MenuItem item) {
      if (item.getItemId() == ViewIds2.name) {
         holder.getTextView(ViewIds2.sortType).setText(StringIds.name);
         VideoSortPrefs.setSortField(1);
         this.saveFilter(1, VideoSortPrefs.getSortOrder());
      } else if (item.getItemId() == ViewIds2.date) {
         holder.getTextView(ViewIds2.sortType).setText(StringIds.date);
         VideoSortPrefs.setSortField(0);
         this.saveFilter(0, VideoSortPrefs.getSortOrder());
      } else if (item.getItemId() == ViewIds2.duration) {
         holder.getTextView(ViewIds2.sortType).setText(StringIds.duration);
         VideoSortPrefs.setSortField(2);
         this.saveFilter(2, VideoSortPrefs.getSortOrder());
      }

      return true;
   }

   /**
    * position is the adapter position given at bind time, so playOnPhone passes position - 1 as
    * the list index; row 4 starts at item 3. castTo stops PlaylistManager2 before giving it the
    * whole list and opens cast control for this item. Every id returns true.
    */
   private boolean onVideoMenuItem(View view, VideoItem item, int position, MenuItem menuItem) {
      if (menuItem.getItemId() == ViewIds2.addToPlaylist) {
         (new PlaylistPickerDialog(view.getContext())).setPlaylist(item).show2();
      } else if (menuItem.getItemId() == ViewIds2.playOnPhone) {
         MediaUtils.startPlayerActivity(this.getItems(), position - 1, view.getContext());
         AppLog.logEvent("video_list", "more", "play_on_phone");
      } else if (menuItem.getItemId() == ViewIds2.castTo) {
         AppLog.logEvent("video_list", "more", "cast_to");
         PlaylistManager2.getInstance().stop();
         PlaylistManager2.getInstance().play(this.getItems());
         this.store.openCastControl(item);
      } else if (menuItem.getItemId() == ViewIds2.delete) {
         this.store.confirmDelete(new File(item.getPath()));
      }

      return true;
   }

   /**
    * Runs the callable on the calling thread and then posts a DelayedTextUpdate holding the result
    * to the view's UI thread. If it throws, the exception is printed and nothing is posted, so the
    * text stays as bound.
    */
   private void runAsync(Callable<?> callable, TextView view, ItemViewHolder holder, String path, ItemResultCallback callback) {
      try {
         Object result = callable.call();
         DelayedTextUpdate update = new DelayedTextUpdate(this, view, holder, path, callback, result);
         view.post(update);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Passes the list to MediaUtils.sortList and notifies positions 1 to getItemCount() - 1, so
    * only video rows redraw; 6 rows give notifyItemRangeChanged(1, 5). It then posts
    * SortChangedEvent.
    */
   public void saveFilter(int sortType, int sortOrder) {
      MediaUtils.sortList(this.getItems(), sortType, sortOrder);
      int itemCount = this.getItemCount();
      this.notifyItemRangeChanged(1, itemCount - 1);
      EventBus.getDefault().post(new SortChangedEvent());
   }

   /**
    * Builds a new sortType popup anchored on the tapped view; the listener is built with this
    * holder so the chosen label lands in this header.
    */
   private void showHeaderPopup(View view, ItemViewHolder holder) {
      this.store.stopGuide();
      PopupMenu menu = new PopupMenu(this.context, view);
      menu.inflate(ResourceIdGroupA.sortType);
      menu.setOnMenuItemClickListener(new PopupMenuClickListener(this, holder));
      menu.show();
   }

   private void showVideoMenu(VideoItem item, int position, View view) {
      this.showVideoPopup(item, position, view);
   }

   /**
    * The videoMore popup's listener is built with the anchor view, item and position that
    * onVideoMenuItem needs.
    */
   private void showVideoPopup(VideoItem item, int position, View view) {
      this.store.stopGuide();
      PopupMenu menu = new PopupMenu(view.getContext(), view);
      menu.inflate(ResourceIdGroupA.videoMore);
      menu.setOnMenuItemClickListener(new VideoMenuClickListener(this, view, item, position));
      menu.show();
   }

   private static Pair parseResolution(String path) {
      return MediaUtils.getVideoDimensions(path);
   }

   private static Long parseDuration(String path) {
      return ConverterHolder.Companion.getDuration(path);
   }

   /**
    * Writes the flipped order (0 becomes 1, anything else becomes 0) and reads it back. From 1,
    * the label becomes ascending, the icon is selected and saveFilter runs with order 0.
    */
   private void toggleSortOrder(ItemViewHolder holder) {
      int sortOrder = VideoSortPrefs.getSortOrder();
      VideoSortPrefs.setSortOrder(sortOrder == 0 ? 1 : 0);
      int newOrder = VideoSortPrefs.getSortOrder();
      TextView sortOrderView = holder.getTextView(ViewIds2.sortOrder);
      int sortOrderText;
      if (newOrder == 0) {
         sortOrderText = StringIds.ascending;
      } else {
         sortOrderText = StringIds.descending;
      }

      sortOrderView.setText(sortOrderText);
      holder.getImageView(ViewIds2.sortOrderIcon).setSelected(newOrder == 0);
      this.saveFilter(VideoSortPrefs.getSortField(), newOrder);
   }

   @Override
   public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Type 0 inflates the header and any other type the videoListItem row; the view is not
      // attached, because RecyclerView adds it itself.
      return viewType == 0 ? new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.videoListHeader, parent, false)) : new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.videoListItem, parent, false));
   }

   // One extra row for the header, none when the list is empty.
   @Override
   public int getItemCount() {
      int count = super.getItemCount();
      int total;
      if (count == 0) {
         total = 0;
      } else {
         // Example: 4 videos give 5 rows, with the header at 0.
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
