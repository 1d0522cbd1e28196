/*
 * Lists local audio files and opens the cast controller for a tapped item. With no restored
 * Folder, it loads the whole audio list through MediaUtils.reloadAudioList, sorts and groups it
 * into folders, and fills the adapter. A Folder passed to setRestoredState before the view is
 * created instead shows only that folder's items, with pull-to-refresh off. A tap either starts
 * ControlActivity right away when CastManager is ready, or parks the item and opens the device
 * list until onDeviceReady. Deletes go through a confirm dialog and SdCardDeleter, and a one-time
 * Lottie tap guide is laid over the first track row and cleared on scroll, selection or
 * ClearEffectEvent.
 */
package app.cast.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.xcast.ColorIds;
import com.torsavia.cast.xcast.ControlActivity;
import com.torsavia.cast.xcast.ItemSelectionListener;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.Refreshable;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import analytics.AnalyticsTracker;
import analytics.AppLog;
import app.cast.callback.CastListener;
import app.cast.devicelist.PlaylistManager2;
import event.ClearEffectEvent;
import event.DeviceListDismissEvent;
import event.FileDeleteEvent;
import event.PlaylistRefreshEvent;
import event.SortChangedEvent;
import event.TitleRestoreEvent;
import app.cast.list.BaseListAdapter;
import app.cast.list.TrackListAdapter;
import app.media.Folder;
import app.media.MediaGroups;
import app.media.MediaItem;
import app.media.PlayListManager;
import app.cast.playback.CastManager;
import app.concurrent.AppExecutors;
import app.concurrent.MediaUtils;
import app.concurrent.PrefStore;
import app.concurrent.ScreenUtils;
import app.concurrent.SdCardDeleter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewUserFragment extends BaseFragment implements Refreshable,
        BaseListAdapter.OnItemClickListener, CastListener, SdCardDeleter.DeleteCallback,
        SwipeRefreshLayout.OnRefreshListener, ItemSelectionListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TrackListAdapter adapter;
    /**
     * Item tapped while no cast device was ready; onDeviceReady opens it later, and dismissing the
     * device list without a ready device drops it.
     */
    private MediaItem pendingItem;
    /**
     * Read once in onViewCreated and never updated in this class; it only picks analytics labels.
     */
    private boolean connected;
    /**
     * Non-null means single-folder mode, checked in onViewCreated, deletion handling, title
     * restore and sort changes.
     */
    private Folder restoredState;
    private View emptyView;
    private SdCardDeleter presenter;
    /**
     * Main-thread handler for the delayed guide; clearGuide removes every pending callback on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guide overlay created in showGuideAnimation; the guide listeners reach it through
     * getGuideAnimation.
     */
    private LottieAnimationView guideAnimation;
    /**
     * Kept so onDestroyView can remove the same instance it added.
     */
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    protected int getLayoutResId() {
        return LayoutIds.newUserFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The "enable" argument picks the drawer indicator when true and the back indicator
        // otherwise.
        updateToolbar(hasEnableArg());
        super.onViewCreated(view, savedInstanceState);
        presenter = new SdCardDeleter(this, this);
        connected = CastManager.getInstance().isConnected();
        setHasOptionsMenu(true);
        setDrawerEnabled(false);
        emptyView = view.findViewById(ViewIds2.emptyView);
        refreshLayout = view.findViewById(ViewIds2.swipeRefresh);
        refreshLayout.setColorSchemeResources(ColorIds.refreshColor1,
                ColorIds.refreshColor2, ColorIds.refreshColor3);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(ViewIds2.recyclerView);
        // Returning false from requestChildRectangleOnScreen stops the list from scrolling itself
        // when a child, for example on focus, asks to be brought on screen.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL,
                false) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
                return false;
            }
        });
        adapter = new TrackListAdapter(view.getContext(), this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        view.findViewById(ViewIds2.hiddenView).setVisibility(View.GONE);
        if (restoredState == null) {
            setTitleRes(StringIds.audioTitle);
            // Full-list mode shows the spinner and starts a non-head load; onListRefreshed turns
            // the spinner off.
            refreshLayout.setRefreshing(true);
            requestDevices(false);
        } else {
            // Folder mode uses the folder's own items, sorted on the IO executor, with the folder
            // name as title and a collapsed adapter.
            refreshLayout.setEnabled(false);
            setTitleText(restoredState.getName());
            adapter.setExpanded(false);
            ArrayList<MediaItem> items = restoredState.getItems();
            AppExecutors.getInstance().executeIo(new SortedItemsRunnable(this, items));
        }
        // Any scroll state change, including the start of a drag, removes the guide.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                clearGuide();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private boolean hasEnableArg() {
        final Bundle args = getArguments();
        // Missing arguments count as false.
        return args != null && args.getBoolean("enable");
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {
        requestDevices(true);
    }

    @Override
    public void onItemSelected(int position) {
        clearGuide();
    }

    private void requestDevices(boolean head) {
        // The first load passes false for head; pull-to-refresh and reloads after a delete pass
        // true.
        MediaUtils.reloadAudioList(new ItemsReadyCallback(this), head);
    }

    /**
     * Sorting and grouping run on the calling thread; the adapter update and view refresh are
     * posted to the UI thread. Without an activity or adapter, nothing is shown.
     */
    private void applyDevices(ArrayList<MediaItem> items) {
        Activity context = getActivity();
        if (context == null) return;
        MediaUtils.sortList(items, AudioSortPrefs.getSortField(), AudioSortPrefs.getSortOrder());
        // Folders are ordered by path through compareDevices; a null grouping result is not sorted
        // and goes to the adapter as is.
        ArrayList<Folder> folders = MediaGroups.group(items);
        if (folders != null) {
            Collections.sort(folders, new Comparator() {
                @Override
                public int compare(Object first, Object second) {
                    return compareDevices((Folder) first, (Folder) second);
                }
            });
        }
        if (adapter == null) return;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Folders are set before items, and onListRefreshed then stops the spinner,
                // notifies the adapter and updates the empty view.
                adapter.setTracks(folders);
                adapter.setItems(items);
                onListRefreshedOn(NewUserFragment.this, items);
            }
        });
    }

    /**
     * Shows the list as given, without sorting, grouping, spinner changes or the guide check that
     * onListRefreshed does.
     */
    private void showCachedList(ArrayList<MediaItem> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Sorts on the calling thread with the saved sort field and order, then hands the list to the
     * main thread through LoadedItemsRunnable.
     */
    private void sortAndSave(ArrayList<MediaItem> items) {
        MediaUtils.sortList(items, AudioSortPrefs.getSortField(), AudioSortPrefs.getSortOrder());
        AppExecutors.getInstance().runOnMain(new LoadedItemsRunnable(this, items));
    }

    private void onListRefreshed(ArrayList<MediaItem> items) {
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        updateEmptyView();
        if (items != null) {
            // The guide needs a non-empty list, no "req_count" preference and "video_click_showed"
            // still false.
            if (items.size() > 0 && !PrefStore.contains("req_count") && !PrefStore.getBoolean(
                    "video_click_showed", false)) {
                showGuideOnce();
            }
        }
        // A null or empty result logs the no-file page view instead.
        if (items == null || items.isEmpty()) {
            AnalyticsTracker.getInstance().logEvent("NewUserSubpagePV", "LocalNoFilePV");
        }
    }

    private void updateEmptyView() {
        // The empty view shows when there is no adapter, no item list or an empty one.
        emptyView.setVisibility(adapter == null || adapter.getItems() == null
                || adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refresh() {
        // Analytics only: the connection snapshot picks the label, and the disconnected case logs
        // a second event.
        AnalyticsTracker.getInstance().logEvent("Click_NewUserSubpage", connected ? "LocalConnectCast" : "LocalDisconnectCast");
        if (!connected) {
            AnalyticsTracker.getInstance().logEvent("Click_NewUserSubpage", "LocalDisconnectCastList");
        }
    }

    // The tap guide is shown only once, five seconds after the first non-empty list.
    private void showGuideOnce() {
        // The flag is written before the delay, so the guide is never offered again even if the
        // fragment goes away before the five seconds pass.
        PrefStore.putBoolean("video_click_showed", true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuideAnimationOn(NewUserFragment.this);
            }
        }, 5000L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    public void showDeleteDialog(final File file) {
        if (!isViewActive()) {
            return;
        }
        // The positive button routes through the static confirmDelete to deleteFile; Cancel has no
        // listener and just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(StringIds.deleteConfirmMessage)
                .setPositiveButton(StringIds.deleteButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDelete(NewUserFragment.this, file, dialog, which);
                    }
                })
                .setNegativeButton(StringIds.cancel, null)
                .show();
    }

    /**
     * Static bridge used by the dialog's anonymous button listener.
     */
    public static void confirmDelete(NewUserFragment fragment, File file, DialogInterface dialog, int which) {
        fragment.deleteFile(file, dialog, which);
    }

    @Override
    public void onAttach(Context context) {
        // Registers with a hosting MainActivity for as long as the fragment is attached; onDetach
        // removes the registration.
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).addListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).removeListener(this);
        }
    }

    @Override
    public void onDone() {

    }

    /** Nothing to do once the deleter has finished with a request. */
    @Override
    public void onFinished() {
    }

    private void deleteFile(File file, DialogInterface dialog, int which) {
        SdCardDeleter deleter = presenter;
        // No-op before the first onViewCreated, where the deleter is created.
        if (deleter == null) return;
        deleter.deleteFile(file);
    }

    @Override
    public void onDeleted(File file) {
        if (!isViewActive()) {
            return;
        }
        Toast.makeText(getActivity(), getString(StringIds.deleteSuccess), Toast.LENGTH_SHORT).show();
        // Folder mode removes only the first item whose path equals the file's absolute path and
        // posts FileDeleteEvent with that path; full-list mode reloads with head true, clears the
        // audio cache and reloads the play list.
        if (restoredState != null) {
            ArrayList<MediaItem> items = adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(items.get(i).getPath(), file.getAbsolutePath())) {
                    items.remove(i);
                    break;
                }
            }
            FileDeleteEvent event = new FileDeleteEvent();
            event.path = file.getAbsolutePath();
            EventBus.getDefault().post(event);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            requestDevices(true);
            MediaUtils.clearAudioCache();
            PlayListManager.getInstance().reload();
        }
    }

    @Override
    public void onFailed(File file) {
        Toast.makeText(getActivity(), getString(StringIds.deleteFailed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position 0 is not a track, so adapter position p maps to item p - 1: tapping position 3
        // opens item 2.
        if (getActivity() == null || position == 0) return;
        AnalyticsTracker.getInstance().logEvent("Click_NewUserSubpage", connected ? "LocalConnectList" : "LocalDisconnectList");
        if (!connected) {
            AnalyticsTracker.getInstance().logEvent("Click_NewUserSubpage", "LocalDisconnectCastList");
        }
        openController((MediaItem) adapter.getItem(position - 1));
        AppLog.log("Audio");
    }

    public void openController(MediaItem item) {
        // With a ready device, the whole current adapter list becomes the cast playlist and
        // ControlActivity gets the tapped item as the "data" extra; otherwise the item waits in
        // pendingItem while MainActivity shows its device list.
        if (CastManager.getInstance().isReady()) {
            PlaylistManager2.getInstance().clear();
            PlaylistManager2.getInstance().addAll(adapter.getItems());
            startActivity(new Intent(getActivity(), ControlActivity.class).putExtra("data", item));
        } else {
            pendingItem = item;
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showDeviceList();
            }
        }
    }

    @Override
    public void onDeviceReady(ConnectableDevice device) {
        // Acts only on an item parked by openController. PlaylistRefreshEvent is posted before the
        // playlist is refilled, and pendingItem is cleared afterwards so a later device event does
        // not reopen it.
        if (pendingItem != null && CastManager.getInstance().isReady()) {
            EventBus.getDefault().post(new PlaylistRefreshEvent());
            PlaylistManager2.getInstance().clear();
            PlaylistManager2.getInstance().addAll(adapter.getItems());
            startActivity(new Intent(getActivity(), ControlActivity.class).putExtra("data", pendingItem));
            pendingItem = null;
        }
    }

    @Override
    public void onDisconnected() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDelete(FileDeleteEvent event) {
        // Handles deletes reported through the event bus the same way as onDeleted: in folder mode
        // the first item with a matching path is removed, and in full-list mode the list is
        // reloaded.
        if (restoredState != null) {
            ArrayList<MediaItem> items = adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(event.path, items.get(i).getPath())) {
                    items.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            requestDevices(true);
        }
    }

    @Subscribe
    public void onReceiveDeviceListDismiss(DeviceListDismissEvent event) {
        // Dismissing the device list with no ready device drops the parked item, so a later
        // connection does not open it.
        if (pendingItem != null && !CastManager.getInstance().isReady()) {
            pendingItem = null;
        }
    }

    @Subscribe
    public void onReceiveTitle(TitleRestoreEvent event) {
        // The empty view is refreshed in both modes, but only full-list mode resets title and
        // toolbar, so folder mode keeps its folder-name title.
        updateEmptyView();
        if (restoredState != null) return;
        setTitleRes(StringIds.audioTitle);
        updateToolbar(hasEnableArg());
    }

    @Subscribe
    public void onSortChanged(SortChangedEvent event) {
        // Folder mode keeps its order; full-list mode re-sorts the adapter's list in place with
        // the saved settings, without regrouping folders.
        if (restoredState != null) return;
        MediaUtils.sortList(adapter.getItems(), AudioSortPrefs.getSortField(), AudioSortPrefs.getSortOrder());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shouldClearEffect(ClearEffectEvent event) {
        clearGuide();
    }

    /**
     * Static bridge called by the delayed runnable from showGuideOnce.
     */
    static void showGuideAnimationOn(NewUserFragment fragment) {
        fragment.showGuideAnimation();
    }

    /**
     * The animation starts playing before placement and is added to the layout only when the root
     * is a RelativeLayout and list position 1 is laid out.
     */
    private void showGuideAnimation() {
        if (!isViewActive()) {
            return;
        }
        // A fresh view is made on each call and replaces the field's previous reference.
        guideAnimation = new LottieAnimationView(getContext());
        guideAnimation.setAnimation("guide/click_orange.json");
        guideAnimation.setImageAssetsFolder("/");
        // A repeat count of 1 plays the loop twice before GuideAnimationListener starts the fading
        // pass.
        guideAnimation.setRepeatCount(1);
        guideAnimation.addAnimatorListener(new GuideAnimationListener(this));
        guideAnimation.playAnimation();
        View rootView = getView();
        if (rootView instanceof RelativeLayout) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                // Position 1 is the first track row, matching the p - 1 mapping in onItemClick.
                View child = manager.findViewByPosition(1);
                if (child != null) {
                    Rect rect = new Rect();
                    child.getGlobalVisibleRect(rect);
                    int[] rootLocation = new int[2];
                    rootView.getLocationInWindow(rootLocation);
                    rect.offset(-rootLocation[0], -rootLocation[1]);
                    // Example: at 3x density, size is 150 px. A row spanning 400..520 gives
                    // topMargin 385, and a right edge of 1080 gives a start margin of 780. Global
                    // coordinates are shifted into the root's coordinates before use as margins.
                    int size = ScreenUtils.dpToPx(rootView.getContext(), 50);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                    // Centre the guide vertically on the second row, near its right edge.
                    params.topMargin = (rect.bottom + rect.top) / 2 - size / 2;
                    params.setMarginStart(rect.right - size * 2);
                    ((RelativeLayout) rootView).addView(guideAnimation, params);
                }
            }
        }
    }

    /**
     * Does nothing, not even removing the pending callbacks, while isViewActive is false.
     * Otherwise it cancels the delayed guide and fades a placed guide to alpha 0 over 200 ms
     * before removing it from its parent; the guideAnimation field itself is kept.
     */
    public void clearGuide() {
        if (!isViewActive()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        if (guideAnimation == null) {
            return;
        }
        // Removing the listeners first stops GuideAnimationListener from starting the fading pass
        // and GuideEndListener from calling back into clearGuide.
        guideAnimation.removeAllAnimatorListeners();
        guideAnimation.removeAllUpdateListeners();
        ViewParent parent = guideAnimation.getParent();
        // A guide that was never added to a parent is left as it is.
        if (parent instanceof ViewGroup) {
            ViewPropertyAnimator animator = guideAnimation.animate().alpha(0).setDuration(200);
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ((ViewGroup) parent).removeView(guideAnimation);
                }
            });
            animator.start();
        }
    }

    /**
     * Must be called before the view is created for onViewCreated to use folder mode.
     */
    public void setRestoredState(Folder folder) {
        restoredState = folder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clearGuide checks the activity, not the view, so it still acts here while the activity
        // is live.
        clearGuide();
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides this menu item on this screen.
        menu.findItem(ViewIds2.hiddenMenuItem).setVisible(false);
    }

    /**
     * Orders folders by path with MediaUtils.compareFilePaths; applyDevices uses it to sort the
     * grouped folders.
     */
    public static int compareDevices(Folder lh, Folder rh) {
        return compareNames(lh, rh);
    }

    private static int compareNames(Folder lh, Folder rh) {
        return MediaUtils.compareFilePaths(lh.getPath(), rh.getPath());
    }

    /**
     * Static entry points that give other classes in this package access to the private
     * list-loading steps; each passes its list straight through.
     */
    public static void onDevicesLoaded(NewUserFragment f, ArrayList<MediaItem> pa0) {
        f.applyDevices(pa0);
    }

    public static void showCachedListOn(NewUserFragment f, ArrayList<MediaItem> pa0) {
        f.showCachedList(pa0);
    }

    public static void sortAndSaveOn(NewUserFragment f, ArrayList<MediaItem> pa0) {
        f.sortAndSave(pa0);
    }

    public static void onListRefreshedOn(NewUserFragment f, ArrayList<MediaItem> pa0) {
        f.onListRefreshed(pa0);
    }

    /**
     * Accessor the guide listeners use to reach the current overlay view.
     */
    static LottieAnimationView getGuideAnimation(NewUserFragment f) {
        return f.guideAnimation;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view on every resume, reading the connection state fresh rather than from
        // the connected snapshot.
        AnalyticsTracker.getInstance().logEvent("NewUserSubpagePV", CastManager.getInstance().isConnected() ? "LocalConnectPV" : "LocalDisconnectPV");
    }
}
