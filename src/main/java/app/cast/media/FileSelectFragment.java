/*
 * Browses one directory of playable media and plays or casts the file the user picks. When the
 * view is created, it either runs RefreshListTask on the IO executor for currentDir or, with no
 * directory set, asks MediaUtils for the cache directories asynchronously. Either way the loaded
 * list returns to the main thread and applyFileList fills the adapter. Tapping a folder opens a
 * new instance for that folder. Tapping a file either plays it at once or, while CastManager is
 * not ready, stores it in pendingFile until onDeviceReady. setCurrentDir must be called before the
 * view is created, and the static call* methods let helper classes in the package reach the
 * private steps.
 */
package app.cast.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AppLog;
import app.cast.callback.CastListener;
import app.cast.devicelist.PlaylistManager;
import app.cast.devicelist.PlaylistManager2;
import app.cast.list.BaseListAdapter;
import app.cast.list.FileAdapter2;
import app.cast.playback.CastManager;
import app.concurrent.AppExecutors;
import app.concurrent.AppPaths;
import app.concurrent.MediaUtils;
import event.PlaylistRefreshEvent;
import event.TitleRestoreEvent;
import app.media.AudioItem;
import app.media.MediaItem;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.xcast.ControlActivity;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.ViewIds2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileSelectFragment extends BaseMainFragment implements CastListener, BaseListAdapter.OnItemClickListener {

   /**
    * Folder being shown; null means the fragment lists cache directories instead, and it is also
    * left null when the title event arrives.
    */
   private File currentDir;
   /**
    * Created in onViewCreated, so it stays null until then; applyFileList and onItemClick rely on
    * it.
    */
   private FileAdapter2 adapter;
   /**
    * File chosen while no cast device was ready; onDeviceReady plays it and then clears it.
    */
   private File pendingFile;

   /**
    * Static bridges that let package helpers such as ListUpdateRunnable invoke the private methods
    * below.
    */
   public static void callReloadFiles(FileSelectFragment fragment) {
      fragment.reloadFiles();
   }

   public static void callLaunchPlayerLocal(FileSelectFragment fragment, MediaItem item, Intent intent) {
      fragment.launchPlayerLocal(item, intent);
   }

   public static void callApplyFileList(FileSelectFragment fragment, ArrayList list) {
      fragment.applyFileList(list);
   }

   public static void callLaunchPlayerCast(FileSelectFragment fragment, MediaItem item, Intent intent) {
      fragment.launchPlayerCast(item, intent);
   }

   /**
    * Entry point used by FileComparator when sorting the listing.
    */
   public static int compareFiles(File a, File b) {
      return compareFileOrder(a, b);
   }

   // Lists the playable media files and sub-folders of a directory, folders first.
   private ArrayList listPlayableFiles(File dir) {
      // Returns null, not an empty list, both for a null directory and when listFiles yields null,
      // for example when the path is unreadable or not a folder.
      if (dir == null) {
         return null;
      } else {
         ArrayList files = new ArrayList();
         File[] children = dir.listFiles();
         if (children == null) {
            return null;
         } else {
            int count = children.length;

            for(int index = 0; index < count; ++index) {
               File child = children[index];
               if (child != null) {
                  String path = child.getAbsolutePath();
                  // An entry is kept if its path passes any of the video, audio or image checks,
                  // or if it is a directory; any other entry is skipped.
                  if (!MediaUtils.isVideoPath(path) && !MediaUtils.isAudioPath(path) && !MediaUtils.isImagePath(path) && !child.isDirectory()) {
                     continue;
                  }

                  files.add(child);
               }
            }

            // Sorts with FileComparator, so folders come before media files.
            Collections.sort(files, new FileComparator());
            return files;
         }
      }
   }

   /**
    * Returns -1 when only the first is a directory and 1 when only the second is; otherwise it
    * compares the names with MediaUtils.compareFilePaths.
    */
   private static int compareFileOrder(File first, File second) {
      boolean firstIsDir = first.isDirectory();
      boolean secondIsDir = second.isDirectory();
      if (firstIsDir && !secondIsDir) {
         return -1;
      } else if (!firstIsDir && secondIsDir) {
         return 1;
      } else {
         // Both arms make the same call, so two folders and two files are ordered by the same name
         // rule.
         return firstIsDir && secondIsDir ? MediaUtils.compareFilePaths(first.getName(), second.getName()) : MediaUtils.compareFilePaths(first.getName(), second.getName());
      }
   }

   /**
    * Runs on the main thread; when isViewActive is false it does nothing, so the adapter is not
    * touched after the view is gone.
    */
   private void applyFileList(ArrayList list) {
      if (this.isViewActive()) {
         this.adapter.setItems(list);
         FileAdapter2 fileAdapter = this.adapter;
         // Grid mode follows whether MediaUtils counts the app base path as in-app cache, not
         // anything about the listed folder.
         boolean gridMode = MediaUtils.isInAppCache(new File(AppPaths.basePath));
         fileAdapter.setGridMode(gridMode);
         this.adapter.notifyDataSetChanged();
      }
   }

   /**
    * Lists the folder on the calling thread, then posts the result to the main thread through
    * UpdateListTask.
    */
   private void reloadFiles() {
      ArrayList files = this.listPlayableFiles(this.currentDir);
      AppExecutors.getInstance().runOnMain(new UpdateListTask(this, files));
   }

   /**
    * Reads the video duration from the item's path before attaching the item as the "data" extra.
    * The activity is started only while the view is active, so a late callback after the view is
    * torn down starts nothing.
    */
   private void launchPlayerCast(MediaItem item, Intent intent) {
      item.setDuration(MediaUtils.getVideoDuration(item.getPath()));
      intent.putExtra("data", item);
      if (this.isViewActive()) {
         this.startActivity(intent);
      }
   }

   /**
    * Same steps as launchPlayerCast: set the duration, attach the item as "data", and start the
    * activity only when the view is active.
    */
   private void launchPlayerLocal(MediaItem item, Intent intent) {
      item.setDuration(MediaUtils.getVideoDuration(item.getPath()));
      intent.putExtra("data", item);
      if (this.isViewActive()) {
         this.startActivity(intent);
      }
   }

   /**
    * Clears both playlist managers, then branches on the path type. Audio is checked first, so a
    * path that passes both the audio and video checks is treated as audio. Audio (playing_type 2)
    * and video (1) are added to PlaylistManager2 and handed to IO tasks. An image (3) goes into
    * PlaylistManager, becomes the current entry and starts ControlActivity at once. A file that
    * passes none of the checks only clears the playlists.
    */
   private void playFile(File file) {
      PlaylistManager playlistManager = PlaylistManager.getInstance();
      playlistManager.clear();
      PlaylistManager2 playlistManager2 = PlaylistManager2.getInstance();
      playlistManager2.clear();
      Intent intent = new Intent(this.getActivity(), ControlActivity.class);
      if (MediaUtils.isAudioPath(file.getAbsolutePath())) {
         intent.putExtra("playing_type", 2);
         AudioItem audioItem = MediaUtils.createAudioItem(file);
         PlaylistManager2 audioPlaylist = PlaylistManager2.getInstance();
         audioPlaylist.add(audioItem);
         AppExecutors.getInstance().executeIo(new PlayAudioTask(this, audioItem, intent));
      } else if (MediaUtils.isVideoPath(file.getAbsolutePath())) {
         MediaItem videoItem = MediaUtils.createMediaItem(file, 1);
         intent.putExtra("playing_type", 1);
         PlaylistManager2 videoPlaylist = PlaylistManager2.getInstance();
         videoPlaylist.add(videoItem);
         AppExecutors.getInstance().executeIo(new PlayVideoTask(this, videoItem, intent));
      } else if (MediaUtils.isImagePath(file.getAbsolutePath())) {
         MediaItem imageItem = MediaUtils.createMediaItem(file, 3);
         intent.putExtra("playing_type", 3);
         PlaylistManager imagePlaylist = PlaylistManager.getInstance();
         imagePlaylist.add(imageItem);
         PlaylistManager currentPlaylist = PlaylistManager.getInstance();
         currentPlaylist.setCurrent(imageItem.getUrl());
         AppLog.logImageCast();
         intent.putExtra("data", imageItem);
         this.startActivity(intent);
      }
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      this.updateToolbar(false);
      super.onViewCreated(view, savedInstanceState);
      this.setHasOptionsMenu(true);
      // The registration check prevents a second registration when the view is recreated, because
      // EventBus rejects registering the same subscriber twice.
      EventBus eventBus = EventBus.getDefault();
      if (!eventBus.isRegistered(this)) {
         eventBus = EventBus.getDefault();
         eventBus.register(this);
      }

      RecyclerView recyclerView = (RecyclerView)view.findViewById(ViewIds2.recycler_view);
      Context context = view.getContext();
      // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
      LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
      recyclerView.setLayoutManager(layoutManager);
      this.adapter = new FileAdapter2(this);
      FileAdapter2 fileAdapter = this.adapter;
      fileAdapter.setOnItemClickListener(this);
      recyclerView.setAdapter(this.adapter);
      // With a folder set, the action bar shows its absolute path and a back button before listing
      // starts on the IO executor.
      if (this.currentDir != null) {
         FragmentActivity activity = this.getActivity();
         if (activity instanceof MainActivity && this.currentDir != null) {
            MainActivity mainActivity = (MainActivity)activity;
            mainActivity.getSupportActionBar().setTitle(this.currentDir.getAbsolutePath());
            mainActivity.showBackButton(true);
         }

         RefreshListTask refreshTask = new RefreshListTask(this);
         AppExecutors.getInstance().executeIo(refreshTask);
      } else {
         // Root case: the callback posts the loaded directory list to the main thread through
         // ListUpdateRunnable.
         MediaUtils.listCacheDirectoriesAsync(new ListResultCallback(this));
      }
   }

   @Override
   protected int getLayoutResId() {
      return LayoutIds.fragment_file_select;
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      FragmentActivity activity = this.getActivity();
      if (activity instanceof MainActivity) {
         MainActivity mainActivity = (MainActivity)activity;
         mainActivity.addCastListener(this);
      }

   }

   public void setCurrentDir(File dir) {
      this.currentDir = dir;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      EventBus eventBus = EventBus.getDefault();
      if(eventBus.isRegistered(this)) {
         eventBus = EventBus.getDefault();
         eventBus.unregister(this);
      }

      EventBus.getDefault().post(new TitleRestoreEvent());
   }

   @Override
   public void onDetach() {
      super.onDetach();
      FragmentActivity activity = this.getActivity();
      if(activity instanceof MainActivity) {
         MainActivity mainActivity = (MainActivity)activity;
         mainActivity.removeCastListener(this);
      }

   }

   @Override
   public void onDeviceReady(ConnectableDevice device) {
      if(this.pendingFile != null && CastManager.getInstance().isReady()) {
         EventBus.getDefault().post(new PlaylistRefreshEvent());
         this.playFile(this.pendingFile);
         this.pendingFile = null;
      }
   }

   @Subscribe
   public void onReceiveTitle(TitleRestoreEvent event) {
      if(this.currentDir != null) {
         this.setTitleText(this.currentDir.getAbsolutePath());
      }
   }

   @Override
   public void onItemClick(View view, int position) {
      File file = (File)this.adapter.getItem(position);
      if(file != null) {
         if(file.isDirectory()) {
            FileSelectFragment fragment = new FileSelectFragment();
            fragment.setCurrentDir(file);
            MainActivity mainActivity = (MainActivity)this.getActivity();
            mainActivity.openFragment(fragment, true, true);
         } else {
            // When getActivity returns null, the cast-readiness check is skipped and the file is
            // played directly.
            if(this.getActivity() != null && !CastManager.getInstance().isReady()) {
               // Remember the file and play it once a device is connected.
               this.pendingFile = file;
               ((MainActivity)this.getActivity()).showDeviceSearch();
            } else {
               this.playFile(file);
            }
         }
      }
   }

   @Override
   public void onStart() {
      super.onStart();
      AppLog.logScreen("FileSelect");
   }
}
