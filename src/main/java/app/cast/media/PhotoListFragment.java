/*
 * Lists images in a three-column grid under a full-width header at position 0, and casts the
 * tapped image. Images come from MediaUtils.reloadImageList through ListCallback or, when a Folder
 * was set, from its items on the IO executor; the static ...On methods let those helper classes
 * reach the private steps. A tap fills PlaylistManager and opens ControlActivity when CastManager
 * is ready, otherwise it is kept in pendingCast and cast from onDeviceReady. After a first
 * non-empty load a one-time Lottie hint covers the first item until clearGuide. EventBus and
 * cast-listener registration span onAttach to onDetach.
 */
package app.cast.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.xcast.ColorIds;
import com.torsavia.cast.xcast.ControlActivity;
import com.torsavia.cast.xcast.ItemSelectionListener;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import analytics.AnalyticsTracker;
import analytics.AppLog;
import app.cast.callback.CastListener;
import app.cast.decoration.SpacingDecoration;
import app.cast.devicelist.PlaylistManager;
import app.cast.devicelist.PlaylistManager2;
import event.ClearEffectEvent;
import event.DeviceListDismissEvent;
import event.PlaylistRefreshEvent;
import event.SortChangedEvent;
import event.TitleRestoreEvent;
import app.cast.list.BaseListAdapter;
import app.cast.list.QueueAdapter;
import app.media.Folder;
import app.media.MediaGroups;
import app.media.MediaItem;
import app.cast.playback.CastManager;
import app.concurrent.AppExecutors;
import app.concurrent.MediaUtils;
import app.concurrent.PrefStore;
import app.concurrent.ScreenUtils;
import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhotoListFragment extends BaseMainFragment implements CastListener, BaseListAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, ItemSelectionListener {

    private QueueAdapter adapter;
    /**
     * Main-thread handler used only for the delayed guide; clearGuide drops all of its pending
     * callbacks, which cancels a guide not yet shown.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;
    private RecyclerView recyclerView;

    private int itemWidth;
    private View permissionHint;
    /**
     * Item waiting for a device: set when a cast is asked for while CastManager is not ready, cast
     * and cleared in onDeviceReady, or dropped when the device list closes without a ready device.
     */
    private MediaItem pendingCast;

    private RecyclerView.OnScrollListener scrollListener;

    /**
     * The guide animation and the dimmed frame holding it over grid position 1 exist only after
     * createGuideOverlay, and clearGuide does not reset either reference.
     */
    private LottieAnimationView guideAnimView;
    private FrameLayout overlayLayout;

    /**
     * Folder being shown. When set, loading uses its items instead of the media query, swipe
     * refresh is disabled, its title is kept, and sort and title-restore events are ignored. It
     * must be set before onViewCreated to change the loading branch.
     */
    private Folder pendingItem;

    /**
     * Static entry points for the helper callback and runnable classes, each forwarding to the
     * matching private method.
     */
    public static void applyItemsOn(PhotoListFragment fragment, ArrayList items) {
        fragment.applyItems(items);
    }

    public static void sortAndLoadOn(PhotoListFragment fragment, ArrayList items) {
        fragment.sortAndLoad(items);
    }

    public static void requestPermissionsOn(PhotoListFragment fragment, View view, ActivityResultLauncher<String[]> launcher, View clickedView) {
        fragment.requestPermissionsOrSettings(view, launcher, clickedView);
    }

    public static void onItemsLoadedOn(PhotoListFragment fragment, ArrayList result) {
        fragment.onItemsLoaded(result);
    }

    public static void prepareItemsOn(PhotoListFragment fragment, ArrayList items) {
        fragment.prepareItems(items);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds2.photoListLayout;
    }

    @Override
    public void onAttach(Context context) {
        // Paired with onDetach, which removes the cast listener and undoes this bus registration with
        // the same check.
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).addCastListener(this);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reads the "enable" argument before super.onViewCreated runs.
        setPageEnabled(readEnableArgument());
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        setPageFlag(true);


        // itemWidth holds the image permission status read here. onResume compares against it to
        // decide whether to reload.
        itemWidth = LocalPermissionFragment.getImagePermissionStatus(view.getContext());

        emptyView = view.findViewById(ViewIds2.emptyView);
        swipeRefresh = view.findViewById(ViewIds2.swipeRefresh);
        swipeRefresh.setColorSchemeResources(ColorIds.refreshColorStart, ColorIds.refreshColorMiddle, ColorIds.refreshColorEnd);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = view.findViewById(ViewIds2.recyclerView);

        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 3, GridLayoutManager.VERTICAL, false);
        // Position 0 spans all 3 columns and every other position one, so items fill rows of three
        // under the header: positions 1, 2 and 3 form the first row, 4 to 6 the second.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new QueueAdapter(view.getContext(), this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // space is 4 dp in pixels and each spacing value passed on is twice that; at a density of
        // 3.0 that is 12 px and 24 px.
        int space = ScreenUtils.dpToPx(view.getContext(), 4.0f);
        recyclerView.addItemDecoration(new SpacingDecoration(space * 2, space * 2, space * 2, space * 2, space * 2));

        permissionHint = view.findViewById(ViewIds2.permissionHint);
        // The hint starts visible only when the video permission status is -3.
        permissionHint.setVisibility(LocalPermissionFragment.getVideoPermissionStatus(view.getContext()) == -3 ? View.VISIBLE : View.GONE);

        // Registered during view creation, before the fragment is started, as the Activity Result
        // API requires; the returned permission map goes to onPermissionResult.
        ActivityResultLauncher<String[]> launcher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(), result -> onPermissionResult((Map) result));

        view.findViewById(ViewIds2.grantPermission).setOnClickListener(new ViewClickListener(this, view, launcher));

        // Without a folder the full photo list loads with the spinner on. With a folder, refresh
        // is disabled, the folder title is shown and its items are handed to ArrayListRunnable on
        // the IO executor.
        if (pendingItem == null) {
            setTitleRes(StringIds.photoTitle);
            swipeRefresh.setRefreshing(true);
            loadPhotos(false);
        } else {
            swipeRefresh.setEnabled(false);
            setTitleText(pendingItem.getTitle());
            adapter.setShowItems(false);
            ArrayList list = pendingItem.getItems();
            AppExecutors.getInstance().executeIo(new ArrayListRunnable(this, list));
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

    private void onPermissionResult(Map result) {
        // The hint is hidden only when READ_MEDIA_IMAGES was granted, but the reload runs whatever
        // the result, so a denial still refreshes the list.
        Boolean granted = (Boolean) result.get("android.permission.READ_MEDIA_IMAGES");
        if (granted != null && granted) {
            permissionHint.setVisibility(View.GONE);
        }
        swipeRefresh.setRefreshing(true);
        loadPhotos(false);
    }

    @Override
    public void onRefresh() {
        // Swipe refresh forces a reload; every other load path passes false.
        loadPhotos(true);
    }

    private void loadPhotos(boolean forceRefresh) {
        MediaUtils.reloadImageList(new ListCallback(this), forceRefresh);
    }

    private void prepareItems(ArrayList items) {
        // Sorts in place by the saved field and order on the calling thread, then hands the same
        // list to ArrayListTask on the main thread.
        MediaUtils.sortList(items, ImageSortPrefs.getSortField(), ImageSortPrefs.getSortOrder());
        AppExecutors.getInstance().runOnMain(new ArrayListTask(this, items));
    }

    private void applyItems(ArrayList items) {
        // Replaces the adapter contents as a whole and recomputes the empty view.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void updateEmptyView() {
        // The empty view shows when there is no adapter, no list or an empty list.
        emptyView.setVisibility(adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onItemSelected(int currentId) {
        // Selecting an item also dismisses the guide.
        clearGuide();
    }

    private void onItemsLoaded(ArrayList result) {
        // Stops the spinner and refreshes the grid. The guide is scheduled only when the result is
        // non-empty, no "req_count" key exists and "video_click_showed" is still false.
        swipeRefresh.setRefreshing(false);
        adapter.notifyDataSetChanged();
        if (result != null && result.size() > 0 && !PrefStore.contains("req_count") && !PrefStore.getBoolean("video_click_showed", false)) {
            showGuideOnce();
        }
        updateEmptyView();
    }

    /**
     * Nothing is sorted if the fragment is detached. Results are dropped if the adapter does not
     * exist yet. Folders and items are both set on the UI thread, with the refresh.
     */
    private void sortAndLoad(ArrayList items) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Sorting and grouping run on the calling thread before the adapter check, so that work is
        // done even when the results are then dropped. When group returns null, null is passed on
        // as the folder list.
        MediaUtils.sortList(items, ImageSortPrefs.getSortField(), ImageSortPrefs.getSortOrder());
        ArrayList folders = MediaGroups.group(items);
        if (folders != null) {
            Collections.sort(folders, new EntryComparator());
        }
        if (adapter == null) {
            return;
        }
        // Folders are set before items, and onItemsLoaded runs last, so the refresh and the empty
        // view see both lists.
        activity.runOnUiThread(() -> {
            adapter.setItems2(folders);
            adapter.setItems(items);
            onItemsLoaded(items);
        });
    }

    private boolean readEnableArgument() {
        Bundle bundle = getArguments();
        // Missing arguments and a missing "enable" key both give false.
        return bundle != null && bundle.getBoolean("enable");
    }

    public void clearGuide() {
        // Removing callbacks first cancels a guide still waiting out its 5-second delay, even when
        // no overlay exists yet.
        handler.removeCallbacksAndMessages(null);
        if (overlayLayout == null) {
            return;
        }
        // Detaching the listeners keeps the fade chain from acting after removal. overlayLayout
        // keeps its reference, so a second call finds no parent and removes nothing.
        if (guideAnimView != null) {
            guideAnimView.removeAllAnimatorListeners();
            guideAnimView.removeAllUpdateListeners();
        }
        ViewParent parent = overlayLayout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(overlayLayout);
        }
    }

    private void showGuideOnce() {
        // The flag is stored before the delay, so if clearGuide cancels the post, for example on a
        // scroll within 5 seconds, the guide never shows.
        PrefStore.putBoolean("video_click_showed", true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                createGuideOverlay();
            }
        }, 5000L);
    }

    private void createGuideOverlay() {
        // The delayed post can fire after the view is gone; this check stops it then.
        if (!isViewActive()) {
            return;
        }
        guideAnimView = new LottieAnimationView(getContext());
        guideAnimView.setAnimation("guide/click_image.json");
        guideAnimView.setImageAssetsFolder("/");
        // A repeat count of 1 plays the hint twice before GuideFadeListener gets its end callback.
        guideAnimView.setRepeatCount(1);
        guideAnimView.playAnimation();
        guideAnimView.addAnimatorListener(new GuideFadeListener(this));
        View viewFindViewById = getView();
        // The overlay is added only when the root is a RelativeLayout and grid position 1, the
        // first item after the header, is laid out; otherwise the animation plays with no overlay.
        if (viewFindViewById instanceof RelativeLayout) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                View viewFindViewByPosition = layoutManager.findViewByPosition(1);
                if (viewFindViewByPosition != null) {
                    Rect rect = new Rect();
                    viewFindViewByPosition.getGlobalVisibleRect(rect);
                    int[] rootLocation = new int[2];
                    viewFindViewById.getLocationInWindow(rootLocation);
                    // Turns the item's window rect into root-relative coordinates: an item with
                    // top 400 and left 24 under a root at window position (0, 150) gives topMargin
                    // 250 and start margin 24.
                    rect.offset(-rootLocation[0], -rootLocation[1]);
                    overlayLayout = new FrameLayout(viewFindViewByPosition.getContext());
                    // Black at alpha 97 of 255 dims the item under the hint.
                    overlayLayout.setBackgroundColor(Color.argb(97, 0, 0, 0));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(), rect.height());
                    layoutParams.topMargin = rect.top;
                    layoutParams.setMarginStart(rect.left);
                    ((RelativeLayout) viewFindViewById).addView(overlayLayout, layoutParams);
                    // The hint is a 43 dp square placed with 12 dp bottom and end margins inside
                    // the frame.
                    int iDpToPx = ScreenUtils.dpToPx(viewFindViewById.getContext(), 43.0f);
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(iDpToPx, iDpToPx);
                    layoutParams2.gravity = 8388693;
                    layoutParams2.bottomMargin = ScreenUtils.dpToPx(viewFindViewById.getContext(), 12.0f);
                    layoutParams2.setMarginEnd(ScreenUtils.dpToPx(viewFindViewById.getContext(), 12.0f));
                    overlayLayout.addView(guideAnimView, layoutParams2);
                }
            }
        }
    }
    /**
     * Runs after the first two plays: swaps itself for GuideEndListener, adds a per-frame alpha
     * update and plays once more with no repeat, fading the view out.
     */
    static class GuideFadeListener extends AnimatorListenerAdapter {

        final PhotoListFragment fragment;

        public GuideFadeListener(PhotoListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            fragment.guideAnimView.removeAnimatorListener(this);
            fragment.guideAnimView.addAnimatorListener(new GuideEndListener(this));
            fragment.guideAnimView.addAnimatorUpdateListener(new AlphaUpdateListener2(this));
            fragment.guideAnimView.setRepeatCount(0);
            fragment.guideAnimView.playAnimation();
        }

        public void onAlphaUpdate(ValueAnimator valueAnimator) {
            // Alpha is one minus the animated fraction: at fraction 0.25 the view is at 0.75, and
            // at the end it reaches 0.
            fragment.guideAnimView.setAlpha(1.0f - valueAnimator.getAnimatedFraction());
        }

        /**
         * Ends the guide after the fade play by removing itself and calling clearGuide.
         */
        static class GuideEndListener extends AnimatorListenerAdapter {

            final GuideFadeListener fade;

            public GuideEndListener(GuideFadeListener fade) {
                this.fade = fade;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                fade.fragment.guideAnimView.removeAnimatorListener(this);
                fade.fragment.clearGuide();
            }
        }
    }

    /**
     * Orders two folders by their paths using MediaUtils.compareFilePaths.
     */
    public static int compareItems(Folder first, Folder second) {
        return compareValues(first, second);
    }

    private static int compareValues(Folder first, Folder second) {
        return MediaUtils.compareFilePaths(first.getPath(), second.getPath());
    }

    @Override
    public void onResume() {
        super.onResume();

        int videoPermissionStatus = LocalPermissionFragment.getVideoPermissionStatus(getContext());
        // Reloads only when the video permission status is now -2 and the image status saved in
        // onViewCreated was something else: a saved -3 with a current -2 reloads, a saved -2 does
        // not.
        if (videoPermissionStatus == -2 && videoPermissionStatus != itemWidth) {
            permissionHint.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(true);
            loadPhotos(false);
        }
        // Logs a page view labelled by the connection state on every resume.
        AnalyticsTracker.getInstance().trackPageView("NewUserSubpagePV", CastManager.getInstance().isConnected() ? "PhotoConnectPV" : "PhotoDisconnectPV");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the scroll listener and the guide here also cancels a pending delayed guide for
        // the destroyed view.
        recyclerView.removeOnScrollListener(scrollListener);
        clearGuide();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).removeCastListener(this);
        }
        // The same isRegistered check as onAttach keeps this from unregistering a subscriber that
        // is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean hasMediaPermissions() {
        // True only when shouldShowRequestPermissionRationale is true for both READ_MEDIA_IMAGES
        // and READ_MEDIA_VIDEO.
        return shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES") && shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_VIDEO");
    }

    private void requestPermissionsOrSettings(View view, ActivityResultLauncher<String[]> launcher, View clickedView) {
        // When that is false the app settings screen opens; otherwise both permissions are
        // requested through the launcher. view supplies the context and clickedView is not used.
        if (!hasMediaPermissions()) {
            LocalPermissionFragment.openAppSettings(view.getContext());
        } else {
            launcher.launch(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"});
        }
    }

    @Override
    public void onDeviceReady(ConnectableDevice connectableDevice) {
        // Acts only when CastManager is ready and a cast is pending. connectAndCast then takes the
        // ready path and does not store the item again, and pendingCast is cleared after it
        // returns.
        if (CastManager.getInstance().isReady() && pendingCast != null) {
            EventBus.getDefault().post(new PlaylistRefreshEvent());
            connectAndCast(pendingCast);
            pendingCast = null;
        }
    }

    @Subscribe
    public void onReceiveDeviceListDismiss(DeviceListDismissEvent event) {
        // A device list closed without a ready device drops the pending item, so a later
        // connection does not start that cast.
        if (pendingCast != null && !CastManager.getInstance().isReady()) {
            pendingCast = null;
        }
    }

    @Subscribe
    public void onReceiveTitle(TitleRestoreEvent event) {
        // This subscriber has no thread mode, so it runs on the poster's thread. The empty view is
        // always refreshed; title and page state come back only for the full photo list.
        updateEmptyView();
        if (pendingItem != null) {
            return;
        }
        setTitleRes(StringIds.photoTitle);
        setPageEnabled(true);
    }

    @Subscribe
    public void onSortChanged(SortChangedEvent event) {
        if (pendingItem != null) {
            return;
        }
        // Resorts the adapter's current list in place with the saved field and order.
        MediaUtils.sortList(adapter.getItems(), ImageSortPrefs.getSortField(), ImageSortPrefs.getSortOrder());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position 0 is the header, so grid position p maps to adapter item p - 1: tapping
        // position 4 casts item 3.
        if (position == 0) {
            return;
        }
        connectAndCast((MediaItem) adapter.getItem(position - 1));
        AppLog.flush();
        AppLog.log("ImageList", "Cast");
    }

    private void connectAndCast(MediaItem mediaItem) {
        // The CastManager playlist is cleared on both paths, even when the cast is only deferred.
        CastManager.getInstance().clearPlaylist();
        if (CastManager.getInstance().isReady()) {
            ArrayList items = adapter.getItems();
            // With a list, both playlist managers are emptied and PlaylistManager gets every
            // adapter item; without one, only the current item is set.
            if (items != null) {
                PlaylistManager2.getInstance().clear();
                PlaylistManager.getInstance().clear();
                PlaylistManager.getInstance().addAll(items);
            }
            PlaylistManager.getInstance().setCurrent(mediaItem);
            // The playlist title is the folder title in folder mode and the photo title otherwise.
            if (pendingItem != null) {
                PlaylistManager.getInstance().setTitle(pendingItem.getTitle());
            } else {
                PlaylistManager.getInstance().setTitle(getString(StringIds.photoTitle));
            }
            startActivity(new Intent(getActivity(), ControlActivity.class).putExtra("data", mediaItem));
        } else {
            // Not ready: keep the item and open the device list; onDeviceReady finishes the cast.
            pendingCast = mediaItem;
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showDeviceList(null);
            }
        }
    }

    /**
     * Delivered on the main thread because clearGuide changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shouldClearEffect(ClearEffectEvent event) {
        clearGuide();
    }

    public void setPendingItem(Folder item) {
        // Takes effect on loading only when called before onViewCreated.
        this.pendingItem = item;
    }

}
