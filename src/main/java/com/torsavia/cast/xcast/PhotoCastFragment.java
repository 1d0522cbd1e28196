/*
 * Casts a list of photos to a connected device, with a ViewPager showing the current photo and a
 * horizontal RecyclerView of thumbnails, both fed by the shared PlaylistManager's item list and
 * current index. Choosing a page or thumbnail makes that item current and calls castItem, which
 * wraps it in LocalServerMedia and starts casting through the CastManager singleton. Buttons
 * rotate, step through, stop, or run the whole list as a slideshow session; rotation for some
 * devices first builds a rotated copy on a worker thread. The fragment listens to CastManager
 * state from onViewCreated until onDestroyView, and onStop removes and nulls its own listeners and
 * debounce task.
 */
package com.torsavia.cast.xcast;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;
import decor.GridSpacingDecoration;
import app.cast.devicelist.PlaylistManager;
import app.cast.list.BaseListAdapter;
import app.cast.list.PhotoPagerAdapter;
import app.cast.list.PhotoThumbnailAdapter;
import app.cast.media.ToolbarFragment;
import app.media.ImageItem;
import app.media.MediaItem;
import app.cast.playback.CastManager;
import app.cast.playback.LocalServerMedia;
import app.cast.playback.MediaSession;
import app.cast.playback.PlaybackCallback;
import app.cast.playback.PlaybackListener;
import app.cast.playback.PlayerState;
import app.concurrent.AppExecutors;
import app.concurrent.DeviceBrands;
import app.concurrent.DialogUtils;
import app.concurrent.ScreenUtils;

import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.service.command.ServiceCommandError;
import com.torsavia.cast.xcast.view.MyLinearLayoutManager;

import java.io.File;
import java.io.IOException;

public class PhotoCastFragment extends ToolbarFragment implements View.OnClickListener, PlaybackListener {
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    /**
     * Set by addDownloadedItemInternal to the item passed as original; togglePlayback clears it
     * and returns early when asked to retry that same item.
     */
    private app.cast.playback.MediaItem pendingItem;
    private AppCompatImageView playButton;
    /**
     * Wall-clock time in milliseconds of the last page selection that was cast immediately; it is
     * not updated by debounced selections.
     */
    private long lastClickTime;

    /**
     * Deferred cast of whichever page is current when it finally runs, used to collapse quick
     * successive page changes; it does nothing once the view is inactive or the pager is gone.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (!isViewActive() || viewPager == null) {
                return;
            }
            selectPage(viewPager.getCurrentItem());
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Any page change ends a running slideshow session and shows the not-playing icon
            // before the new page is cast.
            CastManager.getInstance().clearPlaylist();
            setPlayIcon(false);

            // Example: lastClickTime 1000 and a selection at 1150 is more than 100 ms later, so it
            // casts now and records 1150; another at 1200 is rescheduled to run 100 ms later.
            if (System.currentTimeMillis() - lastClickTime > 100) {
                lastClickTime = System.currentTimeMillis();
                selectPage(position);
                return;
            }

            // Rapid page changes are debounced: only the last one gets cast
            if (recyclerView != null && refreshTask != null) {
                recyclerView.removeCallbacks(refreshTask);
                recyclerView.postDelayed(refreshTask, 100);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * A thumbnail tap marks that item current and redraws the strip, then moves the pager; the
     * pager's page-change listener handles any resulting cast.
     */
    private BaseListAdapter.OnItemClickListener thumbnailClickListener = new BaseListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            PlaylistManager.getInstance().setCurrentItem(PlaylistManager.getInstance().getItem(position));

            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            viewPager.setCurrentItem(position);
        }
    };

    /**
     * Shared by immediate and debounced page selection: marks pos current, redraws thumbnails,
     * posts PositionRunnable to the strip, clears the item's remote info and casts it.
     */
    private void selectPage(int pos) {
        PlaylistManager.getInstance().setCurrentItem(PlaylistManager.getInstance().getItem(pos));
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        recyclerView.post(new PositionRunnable(this, pos));
        MediaItem item = PlaylistManager.getInstance().getItem(pos);
        if (item != null) {
            // Dropping the remote info discards any rotation, so the next rotate on this item
            // starts again from 0.
            item.setRemoteMediaInfo(null);
        }
        castItem(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title comes from PlaylistManager and is also refreshed in onResume, so returning to
        // the screen shows the current playlist title.
        updateActionBarTitle();
        return inflater.inflate(LayoutIds.photoCastFragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateActionBarTitle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with removal in onDestroyView, so onStopped can only finish the activity while
        // this view exists.
        CastManager.getInstance().addStateListener(this);
        // initViews runs before restoreFromArguments so reloadState can find the pager and
        // thumbnail list; it skips either one that is null.
        initViews();
        restoreFromArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CastManager.getInstance().removeStateListener(this);
    }

    /**
     * With the "refresh" flag the screen resyncs to the existing playlist and casts nothing;
     * otherwise it casts the serializable "data" item, and does nothing if the arguments or item
     * are missing.
     */
    private void restoreFromArguments() {
        Bundle args = getArguments();
        boolean shouldRefresh = args != null && args.getBoolean("refresh");
        if (shouldRefresh) {
            reloadState();
            return;
        }
        app.cast.playback.MediaItem item = args == null ? null : ((app.cast.playback.MediaItem) args.getSerializable("data"));
        castItem(item);
    }

    private void reloadState() {
        if (recyclerView != null) {
            recyclerView.post(new SyncRunnable(this));
        }
        if (viewPager != null) {
            // The listener is detached while jumping to the current index, so restoring the
            // position neither clears the slideshow nor recasts the item.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.setCurrentItem(PlaylistManager.getInstance().getCurrentIndex());
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
        // The play icon shows playing only when a CastManager session exists and reports it is
        // playing.
        boolean isPlaying = CastManager.getInstance().getPlaylist() != null && CastManager.getInstance().getPlaylist().isPlaying();
        setPlayIcon(isPlaying);
    }

    /**
     * Ignores indexes outside 0..count-1: with 5 items, -1 and 5 are ignored and 4 scrolls.
     */
    public void scrollToValidIndex(int index) {
        if (index > PlaylistManager.getInstance().getItemCount() - 1 || index < 0) {
            return;
        }
        recyclerView.scrollToPosition(index);
    }

    /**
     * Only a negative index is rejected here; the upper bound is not checked.
     */
    public void scrollToCurrentIndex() {
        int currentIndex = PlaylistManager.getInstance().getCurrentIndex();
        if (currentIndex < 0) {
            return;
        }
        recyclerView.scrollToPosition(currentIndex);
    }

    /**
     * Smoothly scrolls the strip to the current index, only while the view is active, an adapter
     * is set and the index is within 0..itemCount-1.
     */
    public void scrollToNextIfPossible() {
        if (!isViewActive()) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int tail = adapter.getItemCount() - 1;
        int current = PlaylistManager.getInstance().getCurrentIndex();
        if (current < 0 || current > tail) {
            return;
        }
        recyclerView.smoothScrollToPosition(current);
    }

    /**
     * Expects imageItem to carry remote info, whose rotation prepareImagePath uses; togglePlayback
     * creates it when missing. The cast item is a new ImageItem built from the prepared file's
     * path, name and byte length.
     */
    public void addDownloadedItemInternal(ImageItem imageItem, app.cast.playback.MediaItem original) {
        ImageItem item;
        File file;
        try {
            String preparedPath = DialogUtils.prepareImagePath(imageItem.getPath(), imageItem.getRemoteMediaInfo().rotation);
            item = new ImageItem();
            item.setPath(preparedPath);
            file = new File(preparedPath);
            item.setName(file.getName());
            item.setSize(file.length());
            // Assigned only after preparation succeeds, so an IOException leaves pendingItem and
            // the current cast unchanged.
            pendingItem = original;
            castItem(item);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts a file path as is; File.length() is 0 when the file does not exist.
     */
    void addPathItem(String path) {
        File file = new File(path);
        ImageItem item = new ImageItem();
        item.setPath(path);
        item.setName(file.getName());
        item.setSize(file.length());
        castItem(item);
    }

    /**
     * Only image items are handled; the prepared path goes to DeferredStringRunnable on the main
     * thread, and other item types or an IOException are silently skipped.
     */
    void loadLocalItem(MediaItem item) {
        if (item instanceof ImageItem) {
            String loadPath;
            try {
                loadPath = DialogUtils.prepareImagePath(item.getPath(), item.getRemoteMediaInfo().rotation);
                AppExecutors.getInstance().runOnMain(new DeferredStringRunnable(this, loadPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null items are ignored, so callers may pass a missing argument or playlist entry directly.
     */
    private void castItem(app.cast.playback.MediaItem item) {
        if (item == null) {
            return;
        }

        if (!CastManager.getInstance().isConnected()) {
            CastManager.getInstance().getRateTracker().setEnabled(true);
        }

        // State is set to IDLE before the new media is installed and the cast starts; only a
        // successful start moves it to PLAYING.
        CastManager.getInstance().postPlayState(PlayerState.IDLE);
        CastManager.getInstance().setCurrentMedia(new LocalServerMedia(item));
        CastManager.getInstance().startCast(new PlaybackCallback() {
            @Override
            public void onSuccess() {
                CastManager.getInstance().postPlayState(PlayerState.PLAYING);
            }

            @Override
            public void onError(ServiceCommandError error) {
                // Only a code-500 error from a Sony device leads to togglePlayback, which recasts
                // the image with rotation set to 0; every other error is ignored here.
                if (error != null && error.getCode() == 500 && DeviceBrands.isSony(CastManager.getInstance().getDevice())) {
                    togglePlayback(item);
                }
            }
        });
    }

    /**
     * Without a root view it returns before assigning any view fields, leaving them null.
     */
    private void initViews() {
        View root = getView();
        if (root == null) {
            return;
        }

        recyclerView = root.findViewById(ViewIds2.thumbnailList);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new GridSpacingDecoration(0, 0, ScreenUtils.dpToPx(getActivity(), 4.0f)));
        // Re-sets the current item from the stored index so the thumbnails and the pager start on
        // the same entry.
        PlaylistManager.getInstance().setCurrentItem(PlaylistManager.getInstance().getItem(PlaylistManager.getInstance().getCurrentIndex()));
        PhotoThumbnailAdapter adapter = new PhotoThumbnailAdapter(this);
        adapter.setItems(PlaylistManager.getInstance().getItems());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(thumbnailClickListener);
        scheduleRecyclerScroll();

        viewPager = root.findViewById(ViewIds2.photoPager);
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached after the initial setCurrentItem, so opening the screen does
        // not clear the slideshow or recast through onPageSelected.
        viewPager.setCurrentItem(PlaylistManager.getInstance().getCurrentIndex());
        viewPager.addOnPageChangeListener(pageChangeListener);

        root.findViewById(ViewIds2.rotateButton).setOnClickListener(this);
        playButton = root.findViewById(ViewIds2.playButton);
        root.findViewById(ViewIds2.stopButton).setOnClickListener(this);
        root.findViewById(ViewIds2.previousButton).setOnClickListener(this);
        playButton.setOnClickListener(this);
        root.findViewById(ViewIds2.nextButton).setOnClickListener(this);
    }

    private void scheduleRecyclerScroll() {
        recyclerView.post(new DeferredRunnable(this));
    }

    /**
     * Non-image items are skipped, and a call for the item held in pendingItem clears that field
     * and stops.
     */
    private void togglePlayback(app.cast.playback.MediaItem item) {
        if (!(item instanceof ImageItem)) {
            return;
        }

        if (item == pendingItem) {
            pendingItem = null;
            return;
        }

        // Re-prepare the image without rotation and cast the result
        ImageItem imageItem = (ImageItem) item;
        // Remote info is created when missing so the worker can read a rotation of 0.
        if (imageItem.getRemoteMediaInfo() == null) {
            imageItem.setRemoteMediaInfo(new MediaItem.RemoteMediaInfo());
        }
        imageItem.getRemoteMediaInfo().rotation = 0;

        AppExecutors.getInstance().executeWorker(new ResultRunnable(this, imageItem, item));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds2.stopButton) {
            Analytics.logEvent("Click_PhotoCastPage", "Stop");
            stopPlaybackAndFinish();
            return;
        }

        if (id == ViewIds2.rotateButton) {
            Analytics.logEvent("Click_PhotoCastPage", "Rotate");
            // Rotating ends any slideshow session first, then rotates the page currently shown.
            CastManager.getInstance().clearPlaylist();
            setPlayIcon(false);
            rotateItem(viewPager.getCurrentItem());
            return;
        }

        if (id == ViewIds2.previousButton) {
            Analytics.logEvent("Click_PhotoCastPage", "Previous");
            // On the first page previous is -1, so a toast is shown and the pager stays put.
            int previous = viewPager.getCurrentItem() - 1;
            if (previous < 0) {
                Toast.makeText(getActivity(), StringIds.noPreviousItem, Toast.LENGTH_SHORT).show();
                return;
            }
            viewPager.setCurrentItem(previous);
            return;
        }

        if (id == ViewIds2.nextButton) {
            Analytics.logEvent("Click_PhotoCastPage", "Next");
            PagerAdapter adapter = viewPager.getAdapter();
            int next = viewPager.getCurrentItem() + 1;
            // With 5 pages and page 4 shown, next is 5, which exceeds 4, so a toast is shown
            // instead of moving.
            if (next > adapter.getCount() - 1) {
                Toast.makeText(getActivity(), StringIds.noNextItem, Toast.LENGTH_SHORT).show();
                return;
            }
            viewPager.setCurrentItem(next);
            return;
        }

        // Toggles an existing session; with none, a session is built from all playlist items and
        // started. The icon then follows what the session reports.
        if (id == ViewIds2.playButton) {
            Analytics.logEvent("Click_PhotoCastPage", "Play");
            MediaSession playlist = CastManager.getInstance().getPlaylist();
            if (playlist != null) {
                if (playlist.isPlaying()) {
                    playlist.pause();
                } else {
                    playlist.play();
                }
            } else {
                playlist = CastManager.getInstance().setPlaylist(PlaylistManager.getInstance().getItems());
                playlist.play();
            }
            setPlayIcon(playlist.isPlaying());
        }
    }

    private void setPlayIcon(boolean isPlaying) {
        if (playButton == null) {
            return;
        }
        if (isPlaying) {
            playButton.setImageResource(DrawableIds.iconPlaying);
        } else {
            playButton.setImageResource(DrawableIds.iconNotPlaying);
        }
    }

    /**
     * Stops scrolling and redraws the thumbnails, clears rotation state on the current media or on
     * the original it wraps, enables the rate tracker, ends the slideshow and casting, then leaves
     * via back press while logging any exception.
     */
    private void stopPlaybackAndFinish() {
        recyclerView.stopScroll();
        recyclerView.getAdapter().notifyDataSetChanged();
        app.cast.playback.MediaItem current = CastManager.getInstance().getCurrentMedia();
        if (current instanceof MediaItem) {
            ((MediaItem) current).setRemoteMediaInfo(null);
        } else if (current != null && current.getOriginal() instanceof MediaItem) {
            ((MediaItem) current.getOriginal()).setRemoteMediaInfo(null);
        }
        CastManager.getInstance().getRateTracker().setEnabled(true);
        CastManager.getInstance().clearPlaylist();
        CastManager.getInstance().stopPlayback(null);
        try {
            getActivity().onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateActionBarTitle() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar == null) {
                return;
            }
            actionBar.setTitle(PlaylistManager.getInstance().getTitle());
        }
    }

    /**
     * Each call adds 90 degrees modulo 360, cycling 0, 90, 180, 270, 0: from 270, 270+90 = 360 and
     * 360 % 360 = 0.
     */
    private void rotateItem(int index) {
        MediaItem item = PlaylistManager.getInstance().getItem(index);
        if (item == null) {
            return;
        }
        if (item.getRemoteMediaInfo() == null) {
            item.setRemoteMediaInfo(new MediaItem.RemoteMediaInfo());
        }
        if (item.getRemoteMediaInfo().rotation == 0) {
            item.getRemoteMediaInfo().rotation = 90;
        } else {
            item.getRemoteMediaInfo().rotation += 90;
        }
        item.getRemoteMediaInfo().rotation = item.getRemoteMediaInfo().rotation % 360;
        // Other devices get the original file cast with the new rotation stored in its remote
        // info.
        ConnectableDevice device = CastManager.getInstance().getDevice();
        // These devices get a locally rotated copy of the image
        if (DeviceBrands.isSamsung(device) || DeviceBrands.isSony(device)) {
            castRotatedItem(item);
        } else {
            castItem(item);
        }
    }

    /**
     * Hands the item to ArgRunnable on a worker thread, keeping the image work off the main
     * thread.
     */
    private void castRotatedItem(MediaItem item) {
        AppExecutors.getInstance().executeWorker(new ArgRunnable(this, item));
    }

    @Override
    public void onFinished() {
    }

    /**
     * When the cast reports it has stopped, the hosting activity is finished, if the fragment is
     * still attached.
     */
    @Override
    public void onStopped() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Cancels any pending debounced cast and detaches the thumbnail and pager listeners; nulling
     * the fields makes a second onStop skip this cleanup.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (recyclerView != null && refreshTask != null) {
            recyclerView.removeCallbacks(refreshTask);
            refreshTask = null;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof BaseListAdapter) {
                ((BaseListAdapter) adapter).setOnItemClickListener(null);
                thumbnailClickListener = null;
            }
        }
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError2() {
    }
}
