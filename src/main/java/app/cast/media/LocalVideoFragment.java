/*
 * Shows the device's local videos in a grid or list and opens the cast controller for a tapped
 * video. With no folder set, it loads the whole library through MediaUtils, sorts it by the stored
 * sort preferences, groups it into day folders and hands both to the adapter. With a folder set,
 * it only sorts and shows that folder's items. A view-type toggle rebuilds the adapter on an IO
 * thread and swaps it in on the main thread. A one-time Lottie guide points at the first video,
 * and EventBus events keep sorting, deletions and titles in step with other screens.
 */
package app.cast.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.torsavia.cast.xcast.ResourceIdGroupB;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import app.concurrent.AppExecutors;
import app.concurrent.MediaUtils;
import app.concurrent.PrefStore;
import app.concurrent.ScreenUtils;
import app.concurrent.SdCardDeleter;
import app.cast.list.BaseDataAdapter;
import app.cast.list.BaseListAdapter;
import app.cast.list.LocalVideoListAdapter;
import app.cast.list.VideoListAdapter;
import app.cast.devicelist.PlaylistManager2;
import app.cast.playback.CastManager;

import app.cast.callback.CastListener;
import app.media.Folder;
import app.media.MediaGroups;
import app.media.MediaItem;
import app.media.PlayListManager;
import event.ClearEffectEvent;
import event.DeviceListDismissEvent;
import event.FileDeleteEvent;
import event.PlaylistRefreshEvent;
import event.SortChangedEvent;
import event.TitleRestoreEvent;
import event.ViewTypeChangedEvent;
import app.cast.decoration.SpacingDecoration;
import analytics.AnalyticsTracker;
import analytics.AppLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class LocalVideoFragment extends BaseFragment implements Refreshable, SdCardDeleter.DeleteCallback, CastListener, BaseListAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, ItemCountListener, ItemSelectionListener {

    /**
     * Kept so onDestroy can detach the same listener that onViewCreated added.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private BaseDataAdapter adapter;
    /**
     * Null means whole-library mode; a set folder switches to folder mode, which disables
     * pull-to-refresh and selection and shows only that folder's items.
     */
    private Folder sortOrder;
    /**
     * Created in onCreate, so it exists before any activity result or delete confirmation reaches
     * it.
     */
    private SdCardDeleter fileActions;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * Video tapped while no cast device was ready; onDeviceReady opens it once a device connects,
     * and dismissing the device list clears it.
     */
    private MediaItem pendingDevice;

    /**
     * Permission status taken in onViewCreated and not updated afterwards, so onResume compares
     * against that value.
     */
    private int lastPermissionState;
    private View permissionPrompt;

    /**
     * Captured once in onViewCreated and used only to pick analytics event names.
     */
    private boolean isConnected;
    private LottieAnimationView guideAnimation;
    /**
     * Runs the delayed guide start; clearing its queue cancels a guide that has not appeared yet.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecyclerView recyclerView;

    // Gives the guide animation listeners access to the running animation view.
    static LottieAnimationView getGuideAnimation(LocalVideoFragment fragment) {
        return fragment.guideAnimation;
    }

    /**
     * Must be called before the view is created to take effect, since onViewCreated reads it to
     * choose the mode.
     */
    public void setSortOrder(Folder sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().logEvent("NewUserSubpagePV", CastManager.getInstance().isConnected() ? "LocalConnectPV" : "LocalDisconnectPV");
        int preResult = LocalPermissionFragment.getVideoPermissionStatus(getContext());
        // Reloads only when the status is now the app-op denial value and differs from the status
        // seen at view creation.
        if (preResult == PermissionChecker.PERMISSION_DENIED_APP_OP
                && preResult != lastPermissionState) {
            permissionPrompt.setVisibility(View.GONE);
            refreshLayout.setRefreshing(true);
            loadFiles(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Back visibility comes from the enable argument, which is false when no arguments were
        // given.
        setBackVisible(readArgEnabled());
        super.onViewCreated(view, savedInstanceState);
        ViewTypeManager.addListener(this);
        setHasOptionsMenu(true);
        setActionsVisible(false);
        isConnected = CastManager.getInstance().isConnected();
        lastPermissionState = LocalPermissionFragment.getVideoPermissionStatus(view.getContext());
        emptyView = view.findViewById(ViewIds2.emptyView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(ViewIds2.swipeRefresh);
        refreshLayout.setColorSchemeResources(ColorIds.refreshColorStart, ColorIds.refreshColorMiddle, ColorIds.refreshColorEnd);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(ViewIds2.recyclerView);

        // The layout manager and the adapter are both chosen from the current view type, and the
        // decoration added after them depends on which adapter was made.
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        configureDecoration();

        adapter.setOnItemClickListener(this);

        permissionPrompt = view.findViewById(ViewIds2.permissionLayout);
        int permissionState = LocalPermissionFragment.getVideoPermissionStatus(view.getContext());
        // The prompt is shown only for status -3; any other status hides it.
        permissionPrompt.setVisibility(permissionState == -3 ? View.VISIBLE : View.GONE);
        // The launcher is registered here, during view creation and before the fragment starts, as
        // the Activity Result API requires.
        final androidx.activity.result.ActivityResultLauncher<String[]> permissionLauncher =
                registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);
        view.findViewById(ViewIds2.permissionButton).setOnClickListener(v -> onPermissionClick(view, permissionLauncher, v));
        // Library mode shows the spinner and loads everything; folder mode sorts the folder's list
        // on an IO thread and shows it without the day grouping.
        if (sortOrder == null) {
            setTitleRes(StringIds.localVideos);
            refreshLayout.setRefreshing(true);
            loadFiles(false);
        } else {
            refreshLayout.setEnabled(false);
            setTitleText(sortOrder.getName());
            adapter.setSelectable(false);
            final ArrayList list = sortOrder.getItems();
            AppExecutors.getInstance().executeIo(() -> onSortedFiles(list));
        }
        // Any scroll state change, even the start of a drag, removes the guide so it does not stay
        // over a row that has moved.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                stopGuide();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void configureDecoration() {
        int totalCount = recyclerView.getItemDecorationCount();
        for (int i = 0; i < totalCount; i++) {
            recyclerView.removeItemDecorationAt(i);
        }
        // The list adapter gets no spacing; other adapters get the same gap on every side, for
        // example 4 dp doubled, which is 16 px at density 2.
        if (adapter instanceof VideoListAdapter) {
            return;
        }
        int spacing = ScreenUtils.dpToPx(getContext(), 4.0F) * 2;
        recyclerView.addItemDecoration(new SpacingDecoration(spacing, spacing, spacing, spacing, spacing));
    }

    /**
     * The empty view shows when there is no adapter, no list or an empty list.
     */
    private void updateEmptyView() {
        emptyView.setVisibility(adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Type 0 gets LocalVideoListAdapter and every other value gets VideoListAdapter, so this
     * choice differs from the layout manager's, which tests for 1.
     */
    private BaseDataAdapter createAdapter() {
        //noinspection IfCanBeSwitch
        if (ViewTypeManager.getViewType() == 0) {
            return new LocalVideoListAdapter(getContext(), this);
        } else {
            return new VideoListAdapter(getContext(), this);
        }
    }

    /**
     * Type 1 gets a vertical list whose requestChildRectangleOnScreen override returns false, so a
     * focused child does not make the list scroll; any other type gets a three-column grid.
     */
    private RecyclerView.LayoutManager createLayoutManager() {
        if (ViewTypeManager.getViewType() == 1) {
            return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
                @Override
                public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
                    return false;
                }
            };
        } else {
            GridLayoutManager manager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The first row spans the full width.
                    return position == 0 ? 3 : 1;
                }
            });
            return manager;
        }
    }

    private void deleteFileOnConfirm(File file, DialogInterface dialog, int which) {
        if (fileActions != null) {
            fileActions.deleteFile(file);
        }
    }

    private static int compareFiles(Folder lhs, Folder rhs) {
        return MediaUtils.compareFilePaths(lhs.getPath(), rhs.getPath());
    }

    /**
     * Runs on the UI thread after the adapter has received its items.
     */
    private void onFilesLoaded(ArrayList files) {
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        updateEmptyView();
        // The guide is scheduled only when there are videos, no req_count key is stored and the
        // guide flag is not yet set; markGuideShown sets that flag first, so later loads skip it.
        if (files != null && !files.isEmpty() && !PrefStore.contains("req_count") && !PrefStore.getBoolean("video_click_showed", false)) {
            markGuideShown();
        }
        if (files == null || files.isEmpty()) {
            AnalyticsTracker.getInstance().logEvent("NewUserSubpagePV", "LocalNoFilePV");
        }
    }

    /**
     * Sorts and groups before switching to the UI thread, where the adapter gets the day folders,
     * then the flat list, and onFilesLoaded refreshes the views.
     */
    private void sortFiles(ArrayList files) {
        final FragmentActivity activity = getActivity();
        // With no activity there is no UI thread to post to, so the result is dropped.
        if (activity == null) {
            return;
        }
        MediaUtils.sortList(files, VideoSortPrefs.getSortField(), VideoSortPrefs.getSortOrder());
        ArrayList<Folder> days = MediaGroups.group(files);
        // Grouping may return null; then the adapter receives null for the day folders.
        if (days != null) {
            Collections.sort(days, LocalVideoFragment::compareFiles);
        }
        if (adapter == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            adapter.setItems3(days);
            adapter.setItems(files);
            onFilesLoaded(files);
        });
    }

    /**
     * Static entry points that reach the private permission-result and guide methods from outside
     * the instance.
     */
    public static void applyPermissionResult(LocalVideoFragment fragment, Map map) {
        fragment.onPermissionsResult(map);
    }

    public static void showGuideAnimation(LocalVideoFragment fragment) {
        fragment.startGuide();
    }

    /**
     * A grant of the video permission hides the prompt; a denial leaves it, but the list reloads
     * either way.
     */
    private void onPermissionsResult(Map<String, Boolean> map) {
        Boolean allGranted = map.get(Manifest.permission.READ_MEDIA_VIDEO);
        if (allGranted != null && allGranted) {
            permissionPrompt.setVisibility(View.GONE);
        }
        refreshLayout.setRefreshing(true);
        loadFiles(false);
    }

    /**
     * hasMediaPermissions is true only when the system would show a rationale for both
     * permissions; otherwise the user goes to the app settings screen instead of the request
     * dialog.
     */
    private void onPermissionClick(final View root, final androidx.activity.result.ActivityResultLauncher<String[]> permissionLauncher, View clicked) {
        if (!hasMediaPermissions()) {
            LocalPermissionFragment.openAppSettings(root.getContext());
        } else {
            permissionLauncher.launch(new String[] {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES});
        }
    }

    /**
     * Folder-mode UI-thread step: items are set without day folders.
     */
    private void onListRefreshed(ArrayList files) {
        adapter.setItems(files);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Runs on an IO thread, sorts the list in place by the stored field and order, then hands it
     * to the main thread.
     */
    private void onSortedFiles(ArrayList files) {
        MediaUtils.sortList(files, VideoSortPrefs.getSortField(), VideoSortPrefs.getSortOrder());
        AppExecutors.getInstance().runOnMain(() -> onListRefreshed(files));
    }

    /**
     * Only toggles the stored view type here; rebuilding happens in onViewTypeChanged, which this
     * fragment registered for in onViewCreated.
     */
    public void refreshMenu() {
        ViewTypeManager.toggleViewType();
    }

    /**
     * Main-thread swap: the adapter field must be set before configureDecoration, which picks
     * spacing from the adapter's class, and the new layout manager goes in before the adapter so
     * the two match.
     */
    private void setupAdapter(BaseDataAdapter replacement) {
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = replacement;
        // Selection is allowed only in library mode, the same rule onViewCreated applies.
        adapter.setSelectable(sortOrder == null);
        configureDecoration();

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Runs on an IO thread: the new adapter takes the old adapter's items and freshly grouped,
     * path-sorted day folders, then the swap is posted to the main thread.
     */
    private void rebuildAdapter() {
        BaseDataAdapter replacement = createAdapter();
        replacement.setItems(adapter.getItems());
        ArrayList<Folder> sortedDays = MediaGroups.group(adapter.getItems());
        if (sortedDays != null) {
            Collections.sort(sortedDays, LocalVideoFragment::compareFiles);
        }
        replacement.setItems3(sortedDays);
        AppExecutors.getInstance().runOnMain(() -> setupAdapter(replacement));
    }

    /**
     * With a ready cast target, the whole visible list becomes the playlist and the controller
     * opens on this item; otherwise the item waits in pendingDevice while the device list is
     * shown.
     */
    public void openCastControl(MediaItem item) {
        if (CastManager.getInstance().isCastReady()) {
            PlaylistManager2.getInstance().clear();
            PlaylistManager2.getInstance().addAll(adapter.getItems());
            FragmentActivity activity = getActivity();
            if (activity != null) {
                startActivity(new Intent(activity, ControlActivity.class).putExtra("data", item));
            }
        } else {
            pendingDevice = item;
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showDeviceList(pendingDevice);
            }
        }
    }

    private void startGuide() {
        showGuideOverlay();
    }

    /**
     * zByUser is passed through to MediaUtils.reloadVideoList: false for the first load and
     * permission results, true for pull-to-refresh and after deletions.
     */
    private void loadFiles(boolean zByUser) {
        MediaUtils.reloadVideoList(this::sortFiles, zByUser);
    }

    @Override
    public void onViewTypeChanged(int viewType) {
        // Rebuilding reads the current items and groups them, so it runs on an IO thread.
        AppExecutors.getInstance().executeIo(this::rebuildAdapter);
    }

    /**
     * Can be called at any point: it first cancels a scheduled guide start, and with no guide view
     * it stops there.
     */
    public void stopGuide() {
        mainHandler.removeCallbacksAndMessages(null);
        if (guideAnimation == null) {
            return;
        }
        // Dropping the listeners keeps the fade chain from calling back into this method after
        // teardown.
        guideAnimation.removeAllUpdateListeners();
        guideAnimation.removeAllAnimatorListeners();
        // The tag holds the highlighted row, set in showGuideOverlay; its highlight is replaced by
        // the theme's selectableItemBackground.
        Object view = guideAnimation.getTag();
        if (view instanceof View) {
            TypedValue typedValue = new TypedValue();
            ((View) view).getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            ((View) view).setBackgroundResource(typedValue.resourceId);
        }
        ViewParent guideParent = guideAnimation.getParent();
        if (guideParent instanceof ViewGroup) {
            ((ViewGroup) guideParent).removeView(guideAnimation);
        }
    }

    private boolean readArgEnabled() {
        Bundle args = getArguments();
        return args != null && args.getBoolean("enable");
    }

    private boolean hasMediaPermissions() {
        return shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)
                && shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO);
    }

    /**
     * Sets the flag before the guide appears, so the guide is scheduled only once even if the
     * fragment goes away during the 5 s delay.
     */
    private void markGuideShown() {
        PrefStore.putBoolean("video_click_showed", true);
        mainHandler.postDelayed(this::startGuide, 5000L);
    }

    /**
     * Builds the guide view and starts it at once; repeat count 1 plays it twice before
     * GuideFadeListener takes over for a third, fading run.
     */
    private void showGuideOverlay() {
        if (!isAlive()) {
            return;
        }
        guideAnimation = new LottieAnimationView(getContext());
        guideAnimation.setAnimation("guide/click_orange.json");
        guideAnimation.setImageAssetsFolder("/");
        guideAnimation.setRepeatCount(1);
        guideAnimation.playAnimation();
        guideAnimation.addAnimatorListener(new GuideFadeListener(this));
        View container = getView();
        // The guide is placed only inside a RelativeLayout root; otherwise the method returns
        // before adding the view.
        if (!(container instanceof RelativeLayout)) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so both layouts pass this check.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // Position 1 is the first row after the full-width header.
        View targetView = layoutManager.findViewByPosition(1);
        if (targetView == null) {
            return;
        }
        int yellowColor = Color.parseColor("#1AFDAC4E");
        targetView.setBackgroundColor(yellowColor);
        Rect rect = new Rect();
        // The row's visible rectangle is shifted into the root's coordinates so the margins below
        // place the guide over it.
        targetView.getGlobalVisibleRect(rect);
        int[] rootLocation = new int[2];
        container.getLocationInWindow(rootLocation);
        rect.offset(-rootLocation[0], -rootLocation[1]);
        int spacing = ScreenUtils.dpToPx(container.getContext(), 43.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(spacing, spacing);
        // The 43 dp square is centred vertically on the row and ends one size short of its right
        // edge. For example, with a 129 px size and a row from 200 to 400, topMargin is 300 - 64 =
        // 236, and a right edge of 1080 gives a start margin of 822.
        params.topMargin = (rect.bottom + rect.top) / 2 - spacing / 2;
        params.setMarginStart(rect.right - spacing * 2);
        ((RelativeLayout) container).addView(guideAnimation, params);
        // stopGuide reads this tag to restore the row's background.
        guideAnimation.setTag(targetView);
    }

    @Override
    public void onRefresh() {
        loadFiles(true);
    }

    @Override
    public void onConnectionFailed() {

    }

    @Override
    public void onDeviceDisconnected() {

    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragmentLocalVideo;
    }

    @Subscribe
    public void onSortChanged(SortChangedEvent event) {
        // Folder mode ignores sort changes; library mode re-sorts the flat list in place without
        // regrouping the day folders.
        if (sortOrder != null) {
            return;
        }
        ArrayList list = adapter.getItems();
        MediaUtils.sortList(list, VideoSortPrefs.getSortField(), VideoSortPrefs.getSortOrder());
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onViewTypeChange(ViewTypeChangedEvent event) {
        if (sortOrder != null) {
            return;
        }
        refreshMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDelete(FileDeleteEvent event) {
        // Folder mode removes the first item with the deleted path from its own list; library mode
        // reloads everything.
        if (sortOrder != null) {
            ArrayList items = adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(event.path, ((MediaItem) items.get(i)).getPath())) {
                    items.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            return;
        }
        loadFiles(true);
    }

    @Override
    public void onItemSelected(int selectedCount) {
        stopGuide();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).addCastListener(this);
        }
        final EventBus bus = EventBus.getDefault();
        // Registering twice would make EventBus throw, so registration is checked first.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        final Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).removeCastListener(this);
        }
        final EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fileActions.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        fileActions = new SdCardDeleter(this, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shouldClearEffect(ClearEffectEvent event) {
        stopGuide();
    }

    @Subscribe
    public void onReceiveTitle(TitleRestoreEvent event) {
        // The empty view is refreshed in both modes; the title and back button are restored only
        // in library mode.
        updateEmptyView();
        if (sortOrder != null) {
            return;
        }
        setTitleRes(StringIds.localVideos);
        setBackVisible(true);
        boolean shouldHome = getActivity() instanceof MainActivity;
    }

    @Subscribe
    public void onReceiveDeviceListDismiss(DeviceListDismissEvent event) {
        // Closing the device list without a ready device drops the pending video, so a later
        // connection does not open it.
        if (pendingDevice != null && !CastManager.getInstance().isCastReady()) {
            pendingDevice = null;
        }
    }

    @Override
    public void onDeviceReady(ConnectableDevice device) {
        // Fires when a device connects after a tap; the playlist refresh event is posted before
        // the playlist is refilled with the current list and the controller opens.
        if (pendingDevice != null && CastManager.getInstance().isCastReady()) {
            EventBus.getDefault().post(new PlaylistRefreshEvent());
            PlaylistManager2.getInstance().clear();
            PlaylistManager2.getInstance().addAll(adapter.getItems());
            startActivity(new Intent(getActivity(), ControlActivity.class).putExtra("data", pendingDevice));
            pendingDevice = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered here because the listener was added in onViewCreated.
        ViewTypeManager.removeListener(this);
        mainHandler.removeCallbacksAndMessages(null);
        stopGuide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fileActions != null) {
            fileActions.release();
        }
        if (recyclerView != null) {
            // Removes the listener kept from onViewCreated; recyclerView is null if no view was
            // ever created.
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(ViewIds2.actionSearch).setVisible(false);
        // The view-type action is shown only in folder mode, with an icon chosen from the current
        // type.
        menu.findItem(ViewIds2.actionViewType).setVisible(sortOrder != null);
        menu.findItem(ViewIds2.actionViewType).setIcon(ViewTypeManager.getViewType() == 0 ? ResourceIdGroupB.iconForGridMode : ResourceIdGroupB.iconForListMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == ViewIds2.actionViewType) {
            refreshMenu();
            // Invalidating makes onPrepareOptionsMenu run again to update the icon.
            getActivity().invalidateOptionsMenu();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void refresh() {
        stopGuide();
        AnalyticsTracker.getInstance().logEvent("Click_NewUserSubpage", isConnected ? "LocalConnectCast" : "LocalDisconnectCast");
        if (!isConnected) {
            AnalyticsTracker.getInstance().logEvent("Click_NewUserSubpage", "LocalDisconnectCastList");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Any tap ends the guide first, including a tap on the header.
        stopGuide();
        // Position 0 is the header row.
        if (position == 0) {
            return;
        }
        AnalyticsTracker.getInstance().logEvent("Click_NewUserSubpage", isConnected ? "LocalConnectList" : "LocalDisconnectList");
        if (!isConnected) {
            AnalyticsTracker.getInstance().logEvent("Click_NewUserSubpage", "LocalDisconnectCastList");
        }
        // Adapter data is offset by the header, so position 3 opens item 2.
        openCastControl((MediaItem) adapter.getItem(position - 1));
        AppLog.log("Video");
    }

    @Override
    public void onDeleted(File file) {
        if (!isAlive()) {
            return;
        }
        Toast.makeText(getActivity(), getString(StringIds.deleteSuccess), Toast.LENGTH_SHORT).show();
        // Folder mode edits its own list and posts FileDeleteEvent so other subscribers can drop
        // the file; library mode reloads, clears the video cache and reloads PlayListManager.
        if (sortOrder != null) {
            ArrayList items = adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(((MediaItem) items.get(i)).getPath(), file.getAbsolutePath())) {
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
            loadFiles(true);
            MediaUtils.clearVideoCache();
            PlayListManager.getInstance().reload();
        }
    }

    /** Nothing to do when the deleter's first try or its whole request is over. */
    @Override
    public void onDone() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onFailed(File file) {
        Toast.makeText(getActivity(), getString(StringIds.deleteFailed), Toast.LENGTH_SHORT).show();
    }

    public void confirmDelete(File file) {
        FragmentActivity activity = getActivity();
        if (activity == null || !isAlive()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(StringIds.deleteConfirm)
                .setPositiveButton(StringIds.delete, (dialog, which) -> deleteFileOnConfirm(file, dialog, which))
                .setNegativeButton(StringIds.cancel, null)
                .show();
    }
}
