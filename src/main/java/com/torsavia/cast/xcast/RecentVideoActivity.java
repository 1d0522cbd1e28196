/*
 * Shows recently cast videos under day headers and replays a chosen entry on the cast device.
 * onCreate registers with EventBus and runs the list build through the IO executor; that build
 * reads RecentDao, prunes entries whose local file is gone and posts a grouping map and a flat
 * list to the main thread. A click either opens ControlActivity for a local item or resolves an
 * HTTP HLS stream through WebPlaybackHelper. When no cast device is ready, the item is parked in
 * pendingItem or pendingRequest and the device picker opens, and a successful ConnectionEvent
 * resumes it. The toolbar cast icon tracks Wi-Fi, discovery and connection state, and a Clear
 * action empties both the list and the stored history.
 */
package com.torsavia.cast.xcast;

import app.browser.VideoItem;

import app.cast.devicelist.DeviceWindowFragment;
import app.cast.devicelist.PlaylistManager2;
import app.cast.devicelist.RecentDao;
import app.cast.list.BaseListAdapter;
import app.cast.list.RecentVideoAdapter;
import app.cast.playback.CastManager;
import app.cast.playback.MediaItem;
import app.concurrent.AppExecutors;
import app.concurrent.AppUtils;
import app.concurrent.FeatureFlags;
import app.concurrent.FileDeleteHelper;
import app.concurrent.MediaUtils;
import app.concurrent.ScreenUtils;
import app.concurrent.WifiUtil;

import event.ConnectionEvent;
import event.DeviceFoundEvent;
import event.FileDeleteEvent;
import event.PlaylistRefreshEvent;

import app.media.PlayListManager;

import theme.ThemeUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torsavia.cast.core.discovery.DiscoveryManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecentVideoActivity extends CastBaseActivity implements BaseListAdapter.OnItemClickListener, FileDeleteHelper.Callback {
    /**
     * Holds a mixed list in which each day-key header element is followed by its
     * RecentDao.RecentItem rows, as buildList flattens them.
     */
    private RecentVideoAdapter adapter;
    private View emptyView;
    /**
     * Local item waiting for a cast device. startControl sets it when CastManager is not ready,
     * and resumePendingCast clears it once it has launched it.
     */
    private app.media.MediaItem pendingItem;
    /**
     * Stream request waiting for a device, set by startCast. resumePendingCast handles it only
     * when pendingItem is null.
     */
    private VideoItem pendingRequest;
    private ProgressBar progressBar;
    /**
     * Created in onCreate with this activity passed as its FileDeleteHelper.Callback;
     * onActivityResult forwards every result to it.
     */
    private FileDeleteHelper deviceHelper;
    /**
     * Emptiness of the discovered-device list at the last menu draw, so onDeviceFoundEvent redraws
     * only when that list changes between empty and non-empty.
     */
    private boolean noDevicesFound;

    public static void reloadItems(RecentVideoActivity activity) {
        activity.buildList();
    }

    public static void onCastClickedStatic(RecentVideoActivity activity, View view) {
        activity.onCastClicked(view);
    }

    private void onCastClicked(View view) {
        showDevicePicker();
    }

    private void openControl(MediaItem playbackInfo) {
        // Guards against starting ControlActivity from a screen that is already finishing or
        // destroyed.
        if (!isFinishing() && !isDestroyed()) {
            ControlActivity.start(this, playbackInfo);
        }
    }

    public static void openControlStatic(RecentVideoActivity activity, MediaItem playbackInfo) {
        activity.openControl(playbackInfo);
    }

    /**
     * Result of WebPlaybackHelper for a replayed stream: the playable item opens in
     * ControlActivity, unless the screen is already going away.
     */
    public static void handleMediaResult(RecentVideoActivity activity, app.cast.playback.MediaItem mediaItem) {
        if (mediaItem == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.startActivity(new Intent(activity, ControlActivity.class).putExtra("data", (java.io.Serializable) mediaItem));
    }

    public static void updateItemsStatic(RecentVideoActivity activity, Map map, ArrayList arrayList) {
        activity.updateItems(map, arrayList);
    }

    public static void onClearConfirmStatic(RecentVideoActivity activity, DialogInterface dialogInterface, int qFlg) {
        activity.onClearConfirm(dialogInterface, qFlg);
    }

    private void clearRecent() {
        ArrayList items;
        // With no adapter nothing is cleared, not even the database. Otherwise the adapter's list
        // is emptied in place and redrawn before the stored history is wiped.
        if (adapter != null) {
            items = adapter.getItems();
            if (items != null) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
            new RecentDao(getApplicationContext()).clearAll();
            updateEmptyView();
        }
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(ViewIds2.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The back arrow is tinted with the theme's icon colour. If the drawable cannot be loaded,
        // the default up indicator stays.
        Drawable icon = ResourcesCompat.getDrawable(getResources(), DrawableIds.icBack, getTheme());
        if (icon != null) {
            icon.setTint(ThemeUtils.resolveThemeColor(this, ThemeAttrIds.iconColor));
            getSupportActionBar().setHomeAsUpIndicator(icon);
        }
        getSupportActionBar().setTitle(StringIds.recentVideos);
    }

    public void updateEmptyView() {
        // Shows the empty view (VISIBLE, 0) when there is no adapter, no list or an empty list,
        // and hides it (GONE, 8) otherwise. The menu is then invalidated so onPrepareOptionsMenu
        // re-evaluates the Clear item.
        emptyView.setVisibility((adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty()) ? 0 : 8);
        invalidateOptionsMenu();
    }

    public static void start4(Activity activity) {
        activity.startActivity(new Intent(activity, RecentVideoActivity.class));
    }

    private void showSortDialog() {
        // Whatever the method name says, this asks the user to confirm clearing the recent list.
        // Cancel only dismisses, and the positive button gets a RecentVideoDialogListener bound to
        // this activity.
        new AlertDialog.Builder(this).setMessage(StringIds.clearRecentConfirm).setPositiveButton(StringIds.clear, new RecentVideoDialogListener(this)).setNegativeButton(StringIds.cancel, null).show();
    }

    private void onClearConfirm(DialogInterface dialogInterface, int qFlg) {
        clearRecent();
    }

    private void resumePendingCast() {
        // The local item takes precedence. If both fields are set, only pendingItem launches and
        // pendingRequest waits for a later connection event. Each branch posts
        // PlaylistRefreshEvent before starting playback and clears its field afterwards, so a
        // repeated event does not replay it.
        if (this.pendingItem != null && CastManager.getInstance().isReady()) {
            EventBus.getDefault().post(new PlaylistRefreshEvent());
            startControl(this.pendingItem);
            this.pendingItem = null;
        } else if (this.pendingRequest != null && CastManager.getInstance().isReady()) {
            EventBus.getDefault().post(new PlaylistRefreshEvent());
            startCast(this.pendingRequest);
            this.pendingRequest = null;
        }
    }

    private ImageView findMenuIcon(MenuItem menuItem) {
        // The cast menu item must have an action view, since getActionView is dereferenced
        // directly.
        return (ImageView) menuItem.getActionView().findViewById(ViewIds2.castIcon);
    }

    private void updateItems(Map map, ArrayList arrayList) {
        // Replaces the grouping map and the flat list together, then redraws the whole list and
        // the empty state. It touches views, so it belongs on the main thread.
        adapter.setGroups(map);
        adapter.setItems(arrayList);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    // Groups recent items by day and drops entries whose local file no longer exists.
    private void buildList() {
        // Reads up to 100 entries from the history store.
        List recentItems = new RecentDao(getApplicationContext()).getRecentItems(100);
        ArrayList arrayList = new ArrayList();
        HashMap hashMap = new HashMap();
        Iterator it = recentItems.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            RecentDao.RecentItem recentItem = (RecentDao.RecentItem) it.next();
            String str = recentItem.path;
            // Entries with no path are deleted from the store. Paths starting with "/" are checked
            // on disk and deleted when the file is missing. Other paths, such as http URLs, are
            // kept without a check.
            if (str == null || (str.startsWith("/") && !new File(recentItem.path).exists())) {
                new RecentDao(getApplicationContext()).removeByPath(recentItem);
            } else {
                // Items with the same AppUtils.getNextDayStart key share one bucket. For example,
                // three entries from one day and one from another give two keys, holding lists of
                // three and one.
                Long dayKey = AppUtils.getNextDayStart(recentItem.time);
                if (hashMap.containsKey(dayKey)) {
                    ((ArrayList) hashMap.get(dayKey)).add(recentItem);
                } else {
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.add(recentItem);
                    hashMap.put(dayKey, arrayList2);
                }
            }
        }
        // Flattens the buckets in the order MediaUtils.sortDescending leaves the entries. Each key
        // is added as a header element followed by its bucket's items, so keys A then B give A,
        // A's items, B, B's items.
        ArrayList arrayList2 = new ArrayList(hashMap.entrySet());
        MediaUtils.sortDescending(arrayList2);
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it2.next();
            arrayList.add(entry.getKey());
            arrayList.addAll((Collection) entry.getValue());
        }
        // No update is posted once the activity is finishing or destroyed, so the slow IO work
        // never reaches a closed screen.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AppExecutors.getInstance().runOnMain(new RecentVideoUpdateRunnable(this, hashMap, arrayList));
    }

    public void startControl(app.media.MediaItem mediaItem) {
        // The cast playlist is cleared even when no device is ready. Then either the picker opens
        // and the item waits in pendingItem, or the local playlist is reset to this one item and
        // ControlActivity starts with it under the "data" extra.
        CastManager.getInstance().clearPlaylist();
        if (!CastManager.getInstance().isReady()) {
            showDevicePicker();
            this.pendingItem = mediaItem;
            return;
        }
        PlaylistManager2.getInstance().clear();
        PlaylistManager2.getInstance().setCurrentItem(mediaItem);
        Intent intent = new Intent(this, ControlActivity.class);
        intent.putExtra("data", mediaItem);
        startActivity(intent);
    }

    private void startCast(VideoItem mediaItem) {
        // Same pattern as startControl for stream requests. Without a ready device the request
        // waits in pendingRequest. Otherwise WebPlaybackHelper plays it and reports back through a
        // RecentVideoResultListener bound to this activity.
        CastManager.getInstance().clearPlaylist();
        if (!CastManager.getInstance().isReady()) {
            showDevicePicker();
            this.pendingRequest = mediaItem;
            return;
        }
        PlaylistManager2.getInstance().clear();
        new WebPlaybackHelper(this, new RecentVideoResultListener(this)).play(mediaItem);
    }

    @Override
    public void onItemClick(View view, int n) {
        Object item = adapter.getItem(n);
        // Day-header elements are not RecentItems, so clicks on them do nothing.
        if (item instanceof RecentDao.RecentItem) {
            RecentDao.RecentItem recentItem = (RecentDao.RecentItem) item;
            // Entries not from today open the premium screen instead, unless the user is paid or
            // lifetime. For example, a free user's item from yesterday is blocked while one from
            // this morning plays.
            if (!AppUtils.isSameDay(recentItem.time, System.currentTimeMillis()) && !FeatureFlags.isPaidOrLifetime()) {
                PremiumActivityNew.launchWithOptions(this, "RecentVideos", true);
                return;
            }
            // HTTP entries with an HLS playlist or MPEG-TS MIME type are replayed as web streams,
            // both tagged with the HLS MIME. Every other entry, local files included, is rebuilt
            // as a local video item and sent to startControl.
            if (recentItem.path.startsWith("http") && ("application/x-mpegurl".equals(recentItem.mime) || "video/MP2T".equals(recentItem.mime))) {
                VideoItem mediaItem = new VideoItem();
                mediaItem.setTitle(recentItem.title);
                mediaItem.setUrl(recentItem.path);
                mediaItem.setMimeType2("application/x-mpegurl");
                mediaItem.setCaption(recentItem.thumbnail);
                mediaItem.setDuration(recentItem.duration);
                mediaItem.setResolution(recentItem.resolution);
                startCast(mediaItem);
            } else {
                app.media.VideoItem mediaItem2 = new app.media.VideoItem();
                mediaItem2.setPath(recentItem.path);
                mediaItem2.setMime(recentItem.mime);
                mediaItem2.setThumbnail(recentItem.thumbnail);
                mediaItem2.setDuration(recentItem.duration);
                mediaItem2.setResolution(recentItem.resolution);
                mediaItem2.setTitle(recentItem.title);
                startControl(mediaItem2);
            }
        }
    }

    @Override
    public void onDeleted(File file) {
        RecentDao.RecentItem recentItem;
        // Walks the adapter list for the RecentItem whose path equals the deleted file's absolute
        // path. If the list runs out without a match, recentItem is set to null and that is what
        // removeItem receives.
        Iterator it = adapter.getItems().iterator();
        do {
            if (!it.hasNext()) {
                recentItem = null;
                break;
            }
            Object next = it.next();
            if (next instanceof RecentDao.RecentItem) {
                recentItem = (RecentDao.RecentItem) next;
                if (recentItem.path.equals(file.getAbsolutePath())) {
                    break;
                }
            }
        } while (true);
        adapter.removeItem(recentItem);
        // After removal the video cache is cleared, the progress bar hidden, a FileDeleteEvent
        // posted with no path set, and the shared playlist refreshed.
        Toast.makeText(this, getString(StringIds.deleteSuccess), 0).show();
        MediaUtils.clearVideoCache();
        hideProgress();
        EventBus.getDefault().post(new FileDeleteEvent());
        PlayListManager.getInstance().refresh();
    }

    @Override
    public void onDeleteFailed(File file) {
        Toast.makeText(this, getString(StringIds.deleteFailed), 0).show();
        hideProgress();
    }

    @Override
    public void onDeleteStarted() {
        showProgress();
    }

    @Override
    public void onDeleteFinished() {
        hideProgress();
    }

    public FileDeleteHelper getDeviceHelper() {
        return deviceHelper;
    }

    public void showDevicePicker() {
        // With a device already connected the picker fragment is shown. Otherwise the no-data
        // variant of DeviceWindowFragment is shown through the support fragment manager.
        if (CastManager.getInstance().isConnected()) {
            DeviceWindowFragment.Companion.showDevicePicker(RecentVideoActivity.this);
        } else {
            DeviceWindowFragment.showFragmentNoData(this, getSupportFragmentManager());
        }
    }

    public void showProgress() {
        progressBar.setVisibility(0);
    }

    public void hideProgress() {
        progressBar.setVisibility(8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result, whatever its request code, is passed on to deviceHelper.
        deviceHelper.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityRecentVideo);
        ScreenUtils.setStatusBarStyle(ThemeUtils.isDarkTheme(), getWindow());
        ScreenUtils.setEdgeToEdge(getWindow());
        setupToolbar();
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds2.recyclerView);
        // Vertical (1), non-reversed list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.setAdapter(adapter = new RecentVideoAdapter(this));
        adapter.setOnItemClickListener(this);
        progressBar = (ProgressBar) findViewById(ViewIds2.progressBar);
        emptyView = findViewById(ViewIds2.emptyView);
        // Pairs with the unregister in onRelease.
        EventBus.getDefault().register(this);
        deviceHelper = new FileDeleteHelper(this, this);
        // The list is built off the main thread and handed back through updateItems.
        AppExecutors.getInstance().executeIo(new RecentVideoRunnable(this));
    }

    @Override
    protected void onRelease() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every branch still falls through to the superclass call, and its return value is what
        // gets returned.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else if (menuItem.getItemId() == ViewIds2.actionClear) {
            showSortDialog();
        } else if (menuItem.getItemId() == ViewIds2.actionCast) {
            showDevicePicker();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResourceIdGroupA.recentVideo, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The cast menu item must exist and carry an action view.
        ImageView findMenuIcon = findMenuIcon(menu.findItem(ViewIds2.actionCast));
        if (findMenuIcon != null) {
            Drawable drawable = findMenuIcon.getDrawable();
            // Any running search animation is stopped first, so switching to a static icon leaves
            // nothing animating.
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            findMenuIcon.setOnClickListener(new RecentVideoClickListener(this));
            // Icon priority: connected when CastManager is ready. Otherwise, no Wi-Fi comes first,
            // then the animated searching icon when discovery has found nothing, and idle when
            // devices exist.
            if (!CastManager.getInstance().isReady()) {
                if (!WifiUtil.isWifiConnected(this)) {
                    findMenuIcon.setImageResource(ResourceIdGroupB.castNoWifi);
                } else if (DiscoveryManager.getInstance().getAvailableDevices().isEmpty()) {
                    findMenuIcon.setImageResource(DrawableIds.castSearching);
                    Drawable drawable2 = findMenuIcon.getDrawable();
                    if (drawable2 instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable2).start();
                    }
                } else {
                    findMenuIcon.setImageResource(DrawableIds.castIdle);
                }
            } else {
                findMenuIcon.setImageResource(DrawableIds.castConnected);
            }
            // Stored so onDeviceFoundEvent compares against the state this menu was drawn for.
            this.noDevicesFound = DiscoveryManager.getInstance().getAvailableDevices().isEmpty();
        }
        MenuItem findItem = menu.findItem(ViewIds2.actionClear);
        if (findItem != null) {
            // Clear is shown only when the adapter has rows, and those rows include day headers.
            findItem.setVisible(adapter != null && adapter.getItemCount() > 0);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveConnectionEvent(ConnectionEvent connectionEvent) {
        invalidateOptionsMenu();
        // Every connection event redraws the cast icon, but only SUCCESS resumes a parked item or
        // stream.
        if (connectionEvent.status == ConnectionEvent.Status.SUCCESS) {
            resumePendingCast();
        }
    }

    @Subscribe
    public void onDeviceFoundEvent(DeviceFoundEvent deviceFoundEvent) {
        // No ThreadMode is given, so this runs on the thread that posted the event. The menu is
        // invalidated only when the list's emptiness changes.
        boolean isEmpty = DiscoveryManager.getInstance().getAvailableDevices().isEmpty();
        if (this.noDevicesFound != isEmpty) {
            invalidateOptionsMenu();
            this.noDevicesFound = isEmpty;
        }
    }
}
