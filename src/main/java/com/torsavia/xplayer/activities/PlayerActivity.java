/*
 * Plays a list of local videos passed in the launching intent and offers to hand the current video
 * off to a cast device. onCreate keeps the saved bundle and calls initFromIntent once. That call
 * picks the start item and position, builds the VideoPlayer, records the item in recent history,
 * shows one-time tips and registers with EventBus. onResume, onPause and onDestroy check the
 * initialized flag before touching playback. The cast button and a successful ConnectionEvent both
 * lead to a ConnectDialog whose confirmation replaces the shared playlist with the current item,
 * opens ControlActivity and closes this screen.
 */
package com.torsavia.xplayer.activities;

import devicelist.ConnectDialog;
import app.cast.devicelist.DeviceWindowFragment;
import app.cast.devicelist.PlaylistManager2;
import app.cast.devicelist.RecentDao;

import event.ConnectionEvent;
import event.FinishEvent;
import event.PlaylistRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.cast.playback.CastManager;

import player.VideoPlayer;
import chooser.CastChooser;
import playlist.PlaybackItem;
import app.media.MediaItem;
import util.ActivityHelper;
import util.LogWriter;
import util.PlaybackHelper;
import util.ViewUtils;
import util.WindowUtils;
import listener.VisibilityListener;
import log.AppLog;
import log.Analytics;
import tracking.PageTracker;
import com.torsavia.cast.xcast.XCastContextWrapper;
import app.cast.ui.PulseLoadingView;

import kotlin.Unit;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torsavia.cast.xcast.ControlActivity;
import com.torsavia.cast.xcast.CastBaseActivity;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import app.concurrent.MediaUtils;
import app.concurrent.PrefStore;
import app.concurrent.ScreenUtils;
import app.concurrent.PlayListUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity responsible for video playback with cast support.
 * 
 * This activity manages:
 * - Video player lifecycle
 * - Casting functionality
 * - Playback history
 * - User tips and guidance
 */
public class PlayerActivity extends CastBaseActivity implements View.OnClickListener {
    
    /**
     * Set by initFromIntent as its first step, before the intent is checked, so later lifecycle
     * callbacks can tell whether setup has run.
     */
    private boolean initialized = false;
    /**
     * Tracks whether the activity is between onResume and onPause, so initFromIntent can start
     * playback itself if resume has already happened.
     */
    private boolean resumed;
    private VideoPlayer player;
    /**
     * -1 means the watch timer is not running; any other value is the wall-clock time the current
     * run started.
     */
    private long resumeTimeMillis = -1;
    /**
     * Total watched milliseconds summed by stopWatchTimer across start/stop runs, and reset to 0
     * in onDestroy.
     */
    private int watchedMillis = 0;

    private ImageView castButton;
    private PulseLoadingView newPlayBanner;
    /**
     * Kept only so initFromIntent can read the restored position and index after onCreate hands
     * off to it.
     */
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be stored before initFromIntent runs, because that method reads it to restore the
        // position.
        this.savedState = savedInstanceState;
        // The layout has to be set first, since initFromIntent looks up the player root and the
        // cast button by id.
        setContentView(LayoutIds.activityPlayer);
        initFromIntent();
        setupListeners();
        Analytics.logScreen("LocalPlayPage");
    }

    public void onLayoutReady() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (player != null) {
            // Results are forwarded only once the player exists, so a result arriving after a
            // failed setup is dropped.
            player.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Saves playback history for the current media item.
     */
    private void saveHistory(PlaybackItem item) {
        // Records the played item in recent history with the current time, keyed by path: an
        // existing row for the same path is updated in place, otherwise a new row is added.
        RecentDao dao = new RecentDao(this);
        RecentDao.RecentItem recentItem = new RecentDao.RecentItem();
        recentItem.time = System.currentTimeMillis();
        recentItem.path = item.path;
        recentItem.resolution = item.resolution;
        recentItem.duration = item.duration;
        // The mime type is built from the path's extension, so a path whose extension comes back
        // as mp4 is stored as video/mp4.
        recentItem.mime = "video/" + PlayListUtils.getExtension(item.path);
        recentItem.title = item.title;

        RecentDao.RecentItem existing = dao.findByPath(item.path);
        if (existing != null) {
            dao.updateItem(existing, recentItem);
        } else {
            dao.addItem(recentItem);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to consume back, for example to leave a mode of its
        // own; only an unconsumed back closes the screen.
        if (player != null && player.handleBackPressed()) {
            return;
        }
        finish();
    }

    /**
     * No thread mode is given, so EventBus delivers this on the thread that posted the
     * FinishEvent.
     */
    @Subscribe
    public void killSelf(FinishEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        AppLog.logEvent("local_player", "cast", null);
        // With a ready cast session the current video goes straight to the connect dialog;
        // otherwise the device chooser is shown so a device can be picked first.
        if (CastManager.getInstance().isReady()) {
            castToDevice();
        } else {
            showCastChooser();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.handleConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing below was set up if initFromIntent never ran, including the EventBus
        // registration undone at the end.
        if (!initialized) {
            return;
        }
        watchedMillis = 0;
        releaseResources();
        if (player != null) {
            player.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (player != null && player.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the initialized check so the flag stays accurate even when setup has not
        // run.
        resumed = false;
        if (!initialized) {
            return;
        }
        pausePlayback();
        // Only when the screen is really closing is the orientation lock released, so the next
        // screen is not forced into the player's orientation.
        if (isFinishing()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            delayShowFullScreenAd();
        }
        // State is saved before it is cleared; reversing these two calls would save
        // already-cleared state.
        PlaybackHelper.saveState(this, player);
        PlaybackHelper.clearState(player);
        if (player != null) {
            player.pause();
        }
        // Closes the current watch run so the time spent before this pause is added to
        // watchedMillis.
        stopWatchTimer();
    }

    /**
     * Delivered on the main thread because it updates views and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveConnectionEvent(ConnectionEvent event) {
        // The icon is refreshed for every connection event, not just successful ones, so a failed
        // or dropped connection also shows the disconnected icon.
        updateCastIcon();
        if (event.status == ConnectionEvent.Status.SUCCESS) {
            EventBus.getDefault().post(new PlaylistRefreshEvent());
            // The item is converted once here and captured, so the dialog's confirm action sends
            // the item that was playing when the connection succeeded.
            final MediaItem mediaItem = MediaUtils.convertToMediaItem(player.getCurrentItem());
            new ConnectDialog(this, event.device.getDevice(), mediaItem)
                .show(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Guards against a player that is gone by the time the dialog is
                        // confirmed.
                        if (player == null) {
                            return;
                        }
                        // Both the cast session's playlist and the shared PlaylistManager2 list
                        // are emptied, then the single current item is added, so ControlActivity
                        // starts from a one-item playlist.
                        CastManager.getInstance().clearPlaylist();
                        PlaylistManager2.getInstance().clear();
                        PlaylistManager2.getInstance().add(mediaItem);
                        startActivity(new Intent(PlayerActivity.this, ControlActivity.class)
                            .putExtra("data", mediaItem));
                        finish();
                    }
                });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (!initialized) {
            return;
        }
        // Playback starts here only after setup; on first launch onResume runs after onCreate, so
        // this is the normal start path.
        resumePlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player != null) {
            // initFromIntent reads a position and an index back from the restored bundle on
            // recreation; whatever player.saveState writes is what that restore sees.
            player.saveState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PageTracker.trackPage("PlayPage");
    }

    private void pausePlayback() {
    }

    private void beginPlayback() {
    }

    private void releaseResources() {
    }

    private void setupOverlays() {
    }

    private void setupListeners() {
    }
    
    public void setKeepScreenOn(boolean keep) {
        // Window flags are left alone on a finishing activity or when there is no window.
        if (isFinishing()) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (keep) {
            // FLAG_KEEP_SCREEN_ON holds the screen on only while this window is visible; clearing
            // it lets normal timeouts apply again.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * player gets the value the setter chain returns, and build() is then called on that same
     * object; build()'s own return value is not stored.
     */
    private void initPlayer(ActivityHelper helper, PlaybackItem currentItem, ArrayList items, String directory, int startIndex, int startPosition) {
        (player = new VideoPlayer(this, helper)
            .setTitle(currentItem.title)
            .setAutoStart(false)
            .setShowNavigation(true)
            .setKeepPlaying(true)
            .setInitialState(PreferenceManager.getDefaultSharedPreferences(XCastContextWrapper.getAppContext()).getInt("xuWEdsJa", 0))
            .setStartPosition(startPosition)
            .setPlaylistData(directory, items, startIndex)
            .setSubtitle(currentItem.subtitle)
            .setMediaPath(currentItem.path))
            .build();

        // The gesture guide is shown until it is dismissed once; dismissal writes videoGuide=true,
        // so later launches skip this block.
        if (!PreferenceManager.getDefaultSharedPreferences(XCastContextWrapper.getAppContext()).getBoolean("videoGuide", false)) {
            final ViewGroup root = (ViewGroup) findViewById(ViewIds2.playerRoot);
            final View guide = LayoutInflater.from(this).inflate(LayoutIds.videoGuide, root, false);
            ViewUtils.setIcon((ImageView) guide.findViewById(ViewIds2.guideIconStart), DrawableIds.guideIconStart);
            ViewUtils.setIcon((ImageView) guide.findViewById(ViewIds2.guideIconMiddle), DrawableIds.guideIconMiddle);
            ViewUtils.setIcon((ImageView) guide.findViewById(ViewIds2.guideIconEnd), DrawableIds.guideIconEnd);
            root.addView(guide);
            // The first time the player controls become visible, the guide is dismissed; the
            // visibility check makes this a one-time action even if both dismissal paths fire.
            player.setOnControlsVisibilityListener(new VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    if (visible && guide.getVisibility() == View.VISIBLE) {
                        guide.setVisibility(View.GONE);
                        root.removeView(guide);
                        PreferenceManager.getDefaultSharedPreferences(XCastContextWrapper.getAppContext()).edit().putBoolean("videoGuide", true).apply();
                    }
                }
            });
            guide.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (guide.getVisibility() == View.VISIBLE) {
                        guide.setVisibility(View.GONE);
                        root.removeView(guide);
                        PreferenceManager.getDefaultSharedPreferences(XCastContextWrapper.getAppContext()).edit().putBoolean("videoGuide", true).apply();
                    }
                    // Returning false leaves the touch unconsumed by this listener, so dismissing
                    // the guide does not swallow the gesture.
                    return false;
                }
            });
        }

        // History is written from the player's current item, which initPlayer has just set from
        // testItem.
        saveHistory(player.getCurrentItem());
    }

    private void initFromIntent() {
        // Makes the method run at most once per activity instance.
        if (initialized) {
            return;
        }
        initialized = true;
        setKeepScreenOn(true);
        ArrayList videoItems = null;
        String directory = null;
        int startIndex = -1;
        if (getIntent() != null) {
            videoItems = getIntent().getParcelableArrayListExtra("hyfaY85R");
            directory = getIntent().getStringExtra("nfm4Tugj");
            startIndex = getIntent().getIntExtra("usk31vfX", -1);
        }
        // A missing or empty list closes the screen and shows the open-failed toast instead of
        // building a player.
        if (videoItems == null || videoItems.isEmpty()) {
            finish();
            LogWriter.showToast(StringIds.openFailed);
            return;
        }
        // An out-of-range or missing index falls back to the first item: with 3 items, an index of
        // 5 or the default -1 both become 0.
        if (startIndex < 0 || startIndex >= videoItems.size()) {
            startIndex = 0;
        }
        // The item, its path and its default start position come from the intent index. A
        // restored index below also replaces the item handed to the player.
        PlaybackItem testItem = (PlaybackItem) videoItems.get(startIndex);
        final String path = testItem.path;
        int startPos = (int) testItem.startPosition;
        boolean hasRestoredPosition = false;
        ActivityHelper helper = new ActivityHelper(this);
        helper.initialize();
        helper.start();
        // A restored bundle wins over the intent: its position replaces the item's start position,
        // and an in-range saved index also replaces the item; an out-of-range saved index keeps
        // the intent item.
        if (savedState != null && savedState.containsKey("jfkvof1")) {
            startPos = savedState.getInt("jfkvof1", startPos);
            int savedIndex = savedState.getInt("jfkonkf2", -1);
            if (savedIndex >= 0 && savedIndex < videoItems.size()) {
                startIndex = savedIndex;
                testItem = (PlaybackItem) videoItems.get(startIndex);
            }
            hasRestoredPosition = true;
        }
        // Negative start positions from either source are clamped to 0.
        if (startPos < 0) {
            startPos = 0;
        }
        initPlayer(helper, testItem, videoItems, directory, startIndex, startPos);

        // The resume prompt appears only for a position that came from the intent item; after a
        // restore the player already continues where it left off. With startPos 0 no prompt is
        // shown.
        if (startPos > 0 && !hasRestoredPosition) {
            LogWriter.showAction(player.getRootView(), StringIds.resumePositionMessage, getString(StringIds.resumePositionAction), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        // Uses the path captured before any restore, so the action always refers
                        // to the intent's item.
                        player.playFromPath(path);
                    }
                }
            });
        }
        // castButton must be assigned before showNewPlayTip, which anchors the banner to it and
        // sets its elevation.
        castButton = (ImageView) findViewById(ViewIds2.castButton);
        castButton.setOnClickListener(this);
        showNewPlayTip();
        setupOverlays();
        // resumed is normally still false during onCreate, so this call runs only if onResume has
        // already happened; otherwise onResume starts playback.
        if (resumed) {
            resumePlayer();
        }
        // Registered last, after the player and cast button exist, because the subscribers use
        // both.
        EventBus.getDefault().register(this);
        updateCastIcon();
    }

    private void resumePlayer() {
        beginPlayback();
        WindowUtils.setBrightness(this, -2147483648);
        WindowUtils.setVolumeLevel(this, -2147483648);
        // A missing player means the screen cannot play anything, so it closes instead.
        if (player != null) {
            PlaybackHelper.forPlayer(player).attach(this);
            player.load();
        } else {
            finish();
        }
    }

    private void showNewPlayTip() {
        // The tip defaults to shown and is turned off once the banner is tapped.
        if (!PrefStore.getBoolean("new_play", true)) {
            return;
        }
        final View decor = getWindow().getDecorView();
        // The banner is added as a child of the decor view, which is only possible when the decor
        // is a FrameLayout.
        if (!(decor instanceof FrameLayout)) {
            return;
        }
        // An earlier banner still attached is removed first, so calling this again does not stack
        // two banners.
        if (newPlayBanner != null && newPlayBanner.getParent() != null) {
            ((FrameLayout) newPlayBanner.getParent()).removeView(newPlayBanner);
            newPlayBanner = null;
        }
        newPlayBanner = new PulseLoadingView(this);
        // -2 is WRAP_CONTENT for both width and height; the top margin keeps the banner below the
        // status bar.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.topMargin = ScreenUtils.getStatusBarHeight(getResources());
        newPlayBanner.setLayoutParams(lp);
        ((FrameLayout) decor).addView(newPlayBanner);
        // Raising the cast button's elevation keeps it drawn above other views while the banner
        // points at it.
        castButton.setElevation(ScreenUtils.dpToPx(this, 4.0f));
        newPlayBanner.setAnchor(castButton);
        newPlayBanner.setTitle("");
        newPlayBanner.setIcon(DrawableIds.newPlayIcon);
        newPlayBanner.setSubtitle(getString(StringIds.newPlayTip));
        newPlayBanner.start();
        newPlayBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping stores new_play=false before removing the banner, so the tip does not
                // return on the next launch.
                PrefStore.putBoolean("new_play", false);
                newPlayBanner.stop();
                ((FrameLayout) decor).removeView(newPlayBanner);
                newPlayBanner = null;
            }
        });
    }

    private void castToDevice() {
        // Unlike the connection-event path, this confirm action clears only PlaylistManager2 and
        // leaves the cast session's own playlist as it is.
        final MediaItem mediaItem = MediaUtils.convertToMediaItem(player.getCurrentItem());
        new ConnectDialog(this, CastManager.getInstance().getDevice(), mediaItem)
            .show(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PlaylistManager2.getInstance().clear();
                    PlaylistManager2.getInstance().add(mediaItem);
                    startActivity(new Intent(PlayerActivity.this, ControlActivity.class)
                        .putExtra("data", mediaItem));
                    finish();
                }
            });
    }

    private void updateCastIcon() {
        // The null check covers calls that arrive before initFromIntent has assigned the button.
        if (castButton != null) {
            castButton.setImageResource(CastManager.getInstance().isReady() ? DrawableIds.castConnected : DrawableIds.castDisconnected);
        }
    }

    public void onPlayerStopped() {
    }

    public void showCastChooser() {
        // showFragmentIfNeeded decides whether the chooser fragment is actually added.
        DeviceWindowFragment.showFragmentIfNeeded(
            this, 
            getSupportFragmentManager(), 
            new CastChooser()
        );
    }
    
    /**
     * Returns Unit.INSTANCE so it matches a Kotlin function type that takes a DeviceWindowFragment
     * and returns Unit.
     */
    private static Unit enableFragmentFlagInternal(DeviceWindowFragment fragment) {
        fragment.setDarkTheme(true);
        return Unit.INSTANCE;
    }
    
    /**
     * Delegates to {@link #enableFragmentFlagInternal(DeviceWindowFragment)}.
     */
    public static Unit enableFragmentFlag(DeviceWindowFragment fragment) {
        return enableFragmentFlagInternal(fragment);
    }

    public void startWatchTimer() {
        // A timer that is already running is not restarted, so repeated start calls do not drop
        // elapsed time.
        if (resumeTimeMillis == -1) {
            resumeTimeMillis = System.currentTimeMillis();
        }
    }

    public void stopWatchTimer() {
        if (resumeTimeMillis != -1) {
            // Adds the elapsed run to the total: started at 1000 and stopped at 4500 adds 3500.
            // The long sum is narrowed to int, so a total past Integer.MAX_VALUE, about 24.8 days,
            // wraps.
            watchedMillis = (int) (watchedMillis + (System.currentTimeMillis() - resumeTimeMillis));
            resumeTimeMillis = -1;
        }
    }

    @Override
    public void finish() {
        // Adds nothing to the base finish; callers here rely only on the default behaviour.
        super.finish();
    }
}
