/*
 * Runs an in-app browser that loads pages into one web container, collects the media those pages
 * report, and lets the user cast a chosen item to a device. A URL from the search bar, the title
 * bar or an "extra_url" intent goes through loadUrl, which swaps in a new WebPageFragment tagged
 * "web_grab"; showWebHome swaps in the "web_home" page instead. DownloadTask events fill
 * TabManager, and this activity observes TabManager to light the indicator and pulse the cast logo
 * while items exist. The cast button opens a ResolutionBottomSheet; the picked item is cast at
 * once or held in pendingVideo until a ConnectionEvent reports success. Browsing history is
 * restored from prefs or HistoryStore in onCreate and written back to "history_list" in onRelease.
 */
package com.torsavia.cast.xcast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torsavia.cast.core.discovery.DiscoveryManager;

import app.cast.list.SuggestionAdapter;
import analytics.AnalyticsTracker;
import analytics.AppLog;
import config.AppConfig;
import databinding.DriveDialogBinding;
import databinding.TipsDialogBinding;
import app.cast.devicelist.DeviceWindowFragment;
import app.cast.devicelist.PlaylistManager2;
import app.cast.devicelist.TabManager;
import event.ActionEvent;
import event.ConnectionEvent;
import event.DeviceFoundEvent;
import event.DownloadTask;
import event.FinishEvent;
import event.PlaylistRefreshEvent;
import graphics.ThemeColorFilter;
import history.HistoryEntry;
import history.HistoryStore;
import kotlin.Unit;
import listener.OnBackListener;
import media.ListenerHolder;
import app.cast.playback.CastManager;
import app.cast.playback.MediaItem;
import app.cast.playback.PlaybackListener;
import app.cast.media.MiniPlayerFragment;
import sleep.SleepTimer;
import sleep.SleepTimerListener;
import theme.ThemeUtils;
import timer.SleepSettings;
import app.concurrent.AppExecutors;
import app.concurrent.DialogHelper;
import app.concurrent.DialogUtils;
import app.concurrent.FeatureFlags;
import app.concurrent.PrefStore;
import app.concurrent.PrefsUtils;
import app.concurrent.ScreenUtils;
import app.concurrent.WifiUtil;
import app.browser.VideoSiteMatcher;
import event.HistoryUpdateEvent;
import app.browser.ItemState2;
import app.browser.VideoItem;
import app.browser.MediaQueue;
import app.browser.ParserManager;
import app.browser.ResolutionBottomSheet;
import app.browser.RouteConfigLoader;
import app.browser.WebPageFragment;
import app.cast.ui.KeyboardVisibilityHelper;
import app.cast.ui.PagerDialog;
import app.cast.ui.SearchEngineList;
import app.cast.ui.SearchEnginePopup;
import app.cast.ui.SearchEngineRegistry;
import app.cast.ui.ToggleSettingsDialog;
import app.cast.ui.WebResourceDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class BrowserActivity extends CastBaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, Observer, PlaybackListener {

    /**
     * Item picked while no cast device was ready; consumePendingVideo casts it after a successful
     * ConnectionEvent and then sets it back to null.
     */
    private VideoItem pendingVideo;

    private AppCompatAutoCompleteTextView urlInput;
    private TextView titleView;
    private Toolbar toolbar;
    private SearchEnginePopup popupMenu;
    /**
     * Raw list of HistoryEntry objects; null means there is nothing to show, and delete events and
     * setHistory replace or edit it in place.
     */
    private ArrayList history;
    private ImageView castIcon;
    private AnimatorSet pulseAnimator;
    /**
     * Read from the "exitToMain" intent extra; when true, confirming the exit dialog starts
     * MainActivity before this activity finishes.
     */
    private boolean exitToMain;

    private SuggestionAdapter adapter;
    private View clearButton;

    private LinearLayout backLayout;
    private LinearLayout forwardLayout;
    private LinearLayout reloadLayout;

    private View logoView;
    private View statusIndicator;
    /**
     * Gate for update(); it defaults to false, so TabManager changes leave the indicator and the
     * pulse alone until setObserveEnabled(true) is called.
     */
    private boolean observeEnabled;
    /**
     * Resting scale of the logo, captured in bindViews; the pulse grows from it and resetLogoScale
     * returns to it.
     */
    private float baseScaleX;
    private float baseScaleY;
    /**
     * Last known emptiness of the discovered device list, so onDeviceFoundEvent rebuilds the menu
     * only when emptiness flips.
     */
    private boolean noDevices;
    private MenuItem castMenuItem;
    /**
     * When true, onPrepareOptionsMenu hides the actionEvent menu item.
     */
    private boolean menuItemHidden;
    private View searchBar;

    /**
     * Set from CastManager only in onCreate and used only to pick analytics labels.
     */
    private boolean connected;

    /**
     * Receives clicks on views that have no dedicated branch in onClick, after the title has been
     * refreshed from the input.
     */
    private final ArrayList clickListeners = new ArrayList();
    /**
     * When non-empty, a back press goes to every listener here instead of opening the exit dialog.
     */
    private final ArrayList backListeners = new ArrayList();
    /**
     * Fragment most recently placed in the web container by showWebHome or loadUrl.
     */
    private Fragment currentFragment;
    /**
     * True from start() until the set ends or is cancelled; startPulseDelayed uses it to avoid
     * stacking a second pulse.
     */
    private boolean animating;
    /**
     * Set by cancelPulseAnimation so the restart in onAnimationEnd, which cancel() also triggers,
     * returns early instead of looping again.
     */
    private boolean animationCancelled;

    /**
     * Self-rescheduling poll loop: while the sleep timer runs with an end time still ahead, it
     * waits exactly until that end time, otherwise it waits the configured poll interval. Example:
     * end time 5000 ms away gives a 5000 ms repost. It stops reposting once the activity is
     * finishing, and onDestroy cancels it.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                if (!SleepTimer.getInstance().isStopped()) {
                    long o = SleepTimer.getInstance().getEndTime();
                    long currentTimeMillis = System.currentTimeMillis();
                    if (o > currentTimeMillis) {
                        AppExecutors.getInstance().postDelayed(pollRunnable, o - currentTimeMillis);
                        return;
                    }
                }
                AppExecutors.getInstance().postDelayed(pollRunnable, SleepSettings.getInstance().getPollInterval());
            }
        }
    };
    /**
     * Added to SleepTimer only when the timer feature is enabled, and removed in onDestroy.
     */
    private final SleepTimerListener stateListener = new BrowserCallback(this);
    /**
     * Main-thread handler that is cleared wholesale with removeCallbacksAndMessages(null), which
     * drops every pending post on it, including the deferred pulse task.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResolutionBottomSheet resourceDialog;
    private ProgressBar progressBar;

    private View controlContainer;
    private KeyboardVisibilityHelper connectionListener;

    /**
     * Set when the cast picker is requested while paused; onResume opens the picker then and
     * clears the flag.
     */
    private boolean pendingDialogOnResume;

    /**
     * Read by WatchPromptTask; setTitleText sets it back to true each time it re-arms the prompt.
     */
    public boolean watchPromptEnabled = true;
    private final Runnable watchPromptRunnable = new WatchPromptTask(this);

    /**
     * Must run after setContentView because every lookup reads the inflated layout; setupUrlInput
     * depends on urlInput being assigned first.
     */
    private void bindViews() {
        searchBar = findViewById(ViewIds2.searchBar);
        urlInput = (AppCompatAutoCompleteTextView)searchBar.findViewById(ViewIds2.urlInput);
        setupUrlInput();
        findViewById(ViewIds2.searchEngineButton).setOnClickListener(this);
        castIcon = findViewById(ViewIds2.searchEngineIcon);
        findViewById(ViewIds2.searchBarAction).setOnClickListener(this);
        clearButton = findViewById(ViewIds2.clearButton);
        clearButton.setOnClickListener(this);

        backLayout = (LinearLayout)findViewById(ViewIds2.backButton);
        backLayout.setOnClickListener(this);
        forwardLayout = (LinearLayout)findViewById(ViewIds2.forwardButton);
        forwardLayout.setOnClickListener(this);
        findViewById(ViewIds2.bottomActionButton).setOnClickListener(this);
        reloadLayout = (LinearLayout)findViewById(ViewIds2.reloadButton);
        reloadLayout.setOnClickListener(this);
        progressBar = (ProgressBar)findViewById(ViewIds2.progressBar);
        logoView = findViewById(ViewIds2.castLogo);
        statusIndicator = findViewById(ViewIds2.castIndicator);
        findViewById(ViewIds2.castButton).setOnClickListener(this);
        // Captured once here so later pulses and resets always return to the layout's own scale.
        baseScaleX = logoView.getScaleX();
        baseScaleY = logoView.getScaleY();
    }

    /////////////// Intent handling ///////////////

    private void handleIntentDelayed(Intent intent) {
        // The 500 ms delay postpones intent handling past creation; onIntentReceived checks again
        // that the activity is still alive when it fires.
        new Handler(Looper.getMainLooper()).postDelayed(
              new BrowserIntentRunnable(this, intent),
              500);
    }

    private void onIntentReceived(Intent intent) {
        if (!isFinishing() && !isDestroyed()) {
            loadUrlFromIntent(intent);
        }
    }

    /**
     * An intent without "extra_url" changes nothing. For the Drive home page the tip is shown at
     * most once: with no stored "req_count" it is only marked as shown, without any dialog.
     */
    private void loadUrlFromIntent(Intent intent) {
        String url = intent.getStringExtra("extra_url");
        if (TextUtils.isEmpty(url)) return;
        loadUrl(url);
        // 打开 Drive 首页且尚未提示过时显示提示
        boolean reqCountExists = PrefStore.contains("req_count");
        if (TextUtils.equals(url, "https://drive.google.com/drive/u/0/mobile/my-drive") && !PrefStore.getBoolean("tips_showed", false)) {
            if (!reqCountExists) {
                PrefStore.putBoolean("tips_showed", true); // 没有 req_count 时直接标记为已提示
                return;
            }
            // Posted to the toolbar so the work runs on the UI thread after the current layout
            // pass.
            toolbar.post(new BrowserRunnable2(this));
        }
    }

    /////////////// Tips ///////////////

    private void maybeShowTips() {
        if (!isFinishing() && !isDestroyed()) {
            showTipsDialog();
            // The flag is written after the dialog is built, so the tip appears once per install
            // unless the pref is cleared.
            PrefStore.putBoolean("tips_showed", true);
        }
    }

    private void showTipsDialog() {
        TipsDialogBinding binding = TipsDialogBinding.inflate(LayoutInflater.from(this));
        // setCancelable(false) means back presses and outside taps cannot close the dialog; only
        // its button handler can.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(binding.getRoot()).setCancelable(false).show();
        DialogHelper.applyRoundedDialogStyle(dialog, 16);
        DialogHelper.applyBottomDialogStyle(dialog, 60);

        binding.button.setOnClickListener(new BrowserClickListener3(dialog));
    }


    /////////////// Cast / Resource dialog ///////////////

    private void onCastClick() {
        // The animation and every pending handler post are cleared before anything else, and
        // nothing opens when TabManager holds no items.
        cancelPulseAnimation();
        handler.removeCallbacksAndMessages(null);

        if (TabManager.getInstance().size() == 0) {
            return;
        }
        showCastOrResourcePicker();
    }

    /** 有资源时弹出资源列表，没有资源时弹出提示 */
    private void showCastOrResourcePicker() {
        // Fragment dialogs cannot be shown safely while paused, so the request is remembered and
        // replayed in onResume.
        if (paused) {
            pendingDialogOnResume = true;
            return;
        }

        // 没有资源：Drive 页面弹 Drive 提示，其他页面弹资源说明
        if (TabManager.getInstance().isEmpty()) {
            if (isDriveTitle()) {
                showDriveDialog(true);
            } else {
                // True when the home page fragment is present; the resource help dialog then hides
                // its actions.
                boolean dismissed = getSupportFragmentManager().findFragmentByTag("web_home") instanceof VideoSiteMatcher;
                WebResourceDialog dialog = new WebResourceDialog(this);
                dialog.setHideActions(dismissed);
                dialog.setUrl(getTitleText());
                dialog.setupViews();
            }
            return;
        }

        // An existing sheet that reports ready is reloaded rather than stacked under a new one.
        if (resourceDialog != null && resourceDialog.isReady()) {
            resourceDialog.reload();
            return;
        }
        resourceDialog = new ResolutionBottomSheet();
        // The sheet reports the chosen row index, which indexes TabManager.getItems().
        resourceDialog.setListener(index -> onResourceSelected(index));
        resourceDialog.show(getSupportFragmentManager(), "resource_dialog");
    }

    private boolean isDriveTitle() {
        CharSequence text = titleView.getText();
        return text != null && text.toString().contains("drive.google.com");
    }

    /** 选中某个资源开始播放 */
    private void onResourceSelected(int index) {
        // Disconnected users log two events: the list click and a cast-list click.
        AnalyticsTracker.getInstance().logEvent("Click_NewUserSubpage", connected ? "WebConnectList" : "WebDisconnectList");
        if (!connected) {
            AnalyticsTracker.getInstance().logEvent("Click_NewUserSubpage", "WebDisconnectCastList");
        }
        List list = TabManager.getInstance().getItems();
        if (list.isEmpty()) {
            return;
        }
        // Precondition: index must be within the current TabManager list, otherwise get throws.
        VideoItem item = (VideoItem) list.get(index);
        // The whole resource list replaces the queue, not just the chosen item.
        MediaQueue.getInstance().clearItems();
        MediaQueue.getInstance().addItems(list);
        // The sheet is closed before playback starts so it does not stay above the next screen.
        resourceDialog.dismiss();
        playVideo(item);
    }

    public void playVideo(VideoItem item) {
        // Clearing PlaylistManager2 first means playback starts from this single web item, not an
        // older playlist.
        PlaylistManager2.getInstance().clear();
        castVideo(item);
    }

    private void castVideo(VideoItem item) {
        if (item == null) return;

        // Not ready: the item waits in pendingVideo and the device picker opens; a later
        // successful connection resumes it.
        CastManager.getInstance().clearPlaylist();
        if (!CastManager.getInstance().isReady()) {
            pendingVideo = item;
            showCastDialog();
            return;
        }

        // HLS playlists go through WebPlaybackHelper; every other MIME type opens ControlActivity
        // with the item in the "data" extra.
        if ("application/x-mpegurl".equals(item.getMime())) {
            new WebPlaybackHelper(this, new BrowserResultListener(this)).play(item);
        } else {
            startActivity(new Intent(BrowserActivity.this, ControlActivity.class).putExtra("data", item));
        }
    }

    private void consumePendingVideo() {
        if (pendingVideo != null) {
            // The refresh event is posted before casting, and pendingVideo is cleared afterwards
            // so the same item is cast only once.
            EventBus.getDefault().post(new PlaylistRefreshEvent());
            castVideo(pendingVideo);
            pendingVideo = null;
        }
    }

    private void openControlActivity(MediaItem item) {
        // Guarded because the callback can arrive after the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            startActivity(new Intent(BrowserActivity.this, ControlActivity.class).putExtra("data", item));
        }
    }

    /////////////// Logo / Pulse animation ///////////////

    private void startPulseAnimation(long delay) {
        // Each run reschedules itself from onAnimationEnd with a 1000 ms delay, giving a repeating
        // pulse until cancelPulseAnimation. If both axes are away from the base scale the run goes
        // current → base → 1.33 over 1000 ms, else current → 1.33 over 800 ms. Example: base 1.0
        // and a logo left at 1.33 by the previous run animates 1.33 → 1.0 → 1.33.
        if (animationCancelled) return;
        float scaleX = logoView.getScaleX();
        float scaleY = logoView.getScaleY();
        pulseAnimator = new AnimatorSet();
        if (scaleX != baseScaleX && scaleY != baseScaleY) {
            ObjectAnimator holdX = ObjectAnimator.ofFloat(logoView, "scaleX", scaleX, baseScaleX, 1.33f);
            ObjectAnimator holdY = ObjectAnimator.ofFloat(logoView, "scaleY", scaleY, baseScaleY, 1.33f);
            pulseAnimator.setDuration(1000);
            pulseAnimator.setInterpolator(new OvershootInterpolator());
            pulseAnimator.playTogether(holdX, holdY);
        } else {
            ObjectAnimator growX = ObjectAnimator.ofFloat(logoView, "scaleX", scaleX, 1.33f);
            ObjectAnimator growY = ObjectAnimator.ofFloat(logoView, "scaleY", scaleY, 1.33f);
            pulseAnimator.setDuration(800);
            pulseAnimator.setInterpolator(new OvershootInterpolator());
            pulseAnimator.playTogether(growX, growY);
        }
        pulseAnimator.setStartDelay(delay);
        Log.i("lsdfkslkf", "start: ");
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                Log.i("lsdfkslkf", "onAnimationCancel: ");
                animating = false;
                resetLogoScale();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i("lsdfkslkf", "onAnimationEnd: ");
                // Listeners are removed before the recursive restart so the finished set does not
                // fire again into the new cycle.
                pulseAnimator.removeAllListeners();
                animating = false;
                startPulseAnimation(1000);
            }
        });
        pulseAnimator.start();
        // Set right after start() so startPulseDelayed skips while this pulse runs.
        animating = true;
    }

    private void startPulseDelayed() {
        // A pulse already running is left alone; otherwise the cancel flag is cleared so the loop
        // may restart.
        if (animating) return;
        animationCancelled = false;
        handler.removeCallbacksAndMessages(null);
        // Clears every pending post, then schedules the deferred task 1 s ahead while the first
        // pulse starts immediately.
        handler.postDelayed(new BrowserDeferredRunnable(this), 1000L);
        startPulseAnimation(0);
    }

    private void cancelPulseAnimation() {
        if (pulseAnimator != null) {
            // The flag is set before cancel() because cancel also fires onAnimationEnd, whose
            // restart must return early.
            animationCancelled = true;
            pulseAnimator.cancel();
            pulseAnimator.removeAllListeners();
            resetLogoScale();
        }
    }

    private void resetLogoScale() {
        if (logoView == null) return;
        logoView.setScaleX(baseScaleX);
        logoView.setScaleY(baseScaleY);
    }

    private void schedulePoll() {
        if (!isFinishing()) {
            // The pending run is cancelled first so only one poll loop exists at a time.
            AppExecutors.getInstance().cancel(pollRunnable);
            AppExecutors.getInstance().postDelayed(pollRunnable, (long) SleepSettings.getInstance().getPollInterval());
        }
    }

    private void pushHistoryToHome() {
        if (!isDestroyed() && !isFinishing()) {
            Fragment home = getSupportFragmentManager().findFragmentByTag("web_home");
            // Only the home page fragment takes the list; a web page in the container leaves it
            // untouched.
            if (home instanceof VideoSiteMatcher) {
                ((VideoSiteMatcher) home).updateHistoryList(history);
            }
        }
    }

    /**
     * 从 HistoryStore 读取历史，去掉不可显示的条目，刷新首页。
     */
    private void loadHistoryList() {
        // Entries that are not displayable are collected first and removed in a second pass, which
        // avoids modifying the list while iterating it. A null or empty result leaves the current
        // history unchanged.
        ArrayList list = new HistoryStore(this).load(2);
        if (list != null && !list.isEmpty()) {
            ArrayList toRemove = new ArrayList();
            for (HistoryEntry entry : (ArrayList<HistoryEntry>) list) {
                if (!entry.isDisplayable()) {
                    toRemove.add(entry);
                }
            }
            list.removeAll(toRemove);
            // UI changes go through runOnUiThread, so this method may be called off the main
            // thread.
            runOnUiThread(() -> {
                // A list that filtering emptied is stored as null, meaning no history.
                setHistory(list.isEmpty() ? null : list);
                // 只有两条时更新最后一条的可见状态
                if (history != null && history.size() == 2) {
                    ((HistoryEntry) history.get(history.size() - 1)).setVisible(!FeatureFlags.hideLastHistory());
                }
                refreshHistoryUi();
            });
        }
    }

    /**
     * Posted through runOnUiThread so callers on any thread can request the refresh.
     */
    private void refreshHistoryUi() {
        runOnUiThread(new BrowserRunnable(this));
    }

    /** 注册 keyboard 监听到 helper，回调里 toggle overlay 可见性 */
    private void registerConnectionListener() {
        // Both helpers do nothing until onCreate has created the helper.
        if (connectionListener == null) return;
        connectionListener.attach(this);
        connectionListener.setListener(visible -> onConnectionStateChanged(visible));
    }

    /** 回调为 false 时收起 URL bar */
    private void onConnectionStateChanged(boolean connected) {
        // A false callback hides the URL bar; true leaves it as it is.
        if (!connected) {
            setUrlBarVisible(false);
        }
    }

    public void unregisterConnectionListener() {
        if (connectionListener == null) return;
        connectionListener.detach(this);
        connectionListener.setListener(null);
    }

    /////////////// Control fragment ///////////////

    private void showControlFragment() {
        // Visibility 0 is VISIBLE; the fragment is added only once under the "control" tag, and
        // commitAllowingStateLoss avoids an exception if state is already saved.
        controlContainer.setVisibility(0);
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("control") != null) return;
        fm.beginTransaction().replace(ViewIds2.controlFragmentContainer, new MiniPlayerFragment(), "control").commitAllowingStateLoss();
    }

    private void hideControlFragment() {
        // Visibility 8 is GONE; the fragment is removed only when one is present.
        controlContainer.setVisibility(8);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("control");
        if (fragment == null) return;
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /** 设备列表弹窗的回调：标记为已连接 */
    private static Unit configureDialog(DeviceWindowFragment device) {
        // Returns Unit because the caller expects a Kotlin-style function result.
        device.setConnected(true);
        return Unit.INSTANCE;
    }

    private void onExitDialogConfirm(DialogInterface dialog, int which) {
        // Confirming exit always finishes; it first opens MainActivity only when requested by the
        // launching intent.
        if (exitToMain) {
            startActivity(new Intent(BrowserActivity.this, MainActivity.class));
        }
        finish();
    }

    /////////////// Drive dialog ///////////////

    public void showDriveDialog(boolean mainPage) {
        DriveDialogBinding binding = DriveDialogBinding.inflate(LayoutInflater.from(this));
        AlertDialog dialog = new AlertDialog.Builder(this)
              .setView(binding.getRoot()).show();
        binding.messageView.setText(mainPage ? StringIds.driveHomeTip : StringIds.driveTip);

        binding.openButton.setOnClickListener(new BrowserViewClickListener(this));
        binding.cancelButton.setOnClickListener(new ActivityClickListener(dialog));

        DialogHelper.applyDialogStyle(dialog);
    }

    private void openDriveSite(View v) {
        DialogHelper.showFeedbackDialog(this, "Drive");
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void setupToolbar() {
        toolbar = findViewById(ViewIds2.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(null);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(DrawableIds.homeIndicator);
        }
        Drawable navIcon = toolbar.getNavigationIcon();
        if (navIcon != null) {
            Resources.Theme theme = getTheme();
            TypedValue typedValue = new TypedValue();
            // The navigation icon is tinted with the theme's attribute so it matches light and
            // dark themes.
            theme.resolveAttribute(ThemeAttrIds.navigationIconTint, typedValue, true);
            navIcon.setColorFilter(new ThemeColorFilter(typedValue.data));
        }

        int tintBase = ThemeUtils.resolveColor(this, ThemeAttrIds.titleTextColor);
        // The toolbar title is a custom TextView that shows the current URL and opens the URL
        // editor when tapped.
        titleView = new TextView(this);
        titleView.setHint(StringIds.titleHint);
        titleView.setHintTextColor(tintBase);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // 16 is Gravity.CENTER_VERTICAL.
        titleView.setGravity(16);
        titleView.setPadding(ScreenUtils.dpToPx(this, 16), 0, ScreenUtils.dpToPx(this, 8), 0);
        titleView.setTextColor(tintBase);
        // Unit 0 is pixels, so applyDimension returns 15 unchanged and setTextSize applies it as
        // 15 sp.
        titleView.setTextSize(TypedValue.applyDimension(0, 15, getResources().getDisplayMetrics()));
        titleView.setBackground(getResources().getDrawable(DrawableIds.titleBackground, getTheme()));
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.rightMargin = ScreenUtils.dpToPx(this, 16);
        titleView.setLayoutParams(lp);
        titleView.setId(ViewIds2.titleText);
        toolbar.addView(titleView);
        titleView.setOnClickListener(new BrowserClickListener2(this));
    }

    private void openUrlEditor(View v) {
        // The bar opens prefilled with the trimmed title, selected on focus so typing replaces it.
        setUrlBarVisible(true);
        CharSequence title = titleView.getText();
        if (title != null) {
            urlInput.setText(title.toString().trim());
            urlInput.setSelectAllOnFocus(true);
        }
        // With no page loaded, or with the home page showing, the prefilled text is loaded right
        // away.
        if (currentFragment == null || currentFragment instanceof VideoSiteMatcher) {
            loadUrl(getUrlText());
        }
    }

    /////////////// View extensions ///////////////

    private void focusUrlInput() {
        urlInput.requestFocus();
    }

    private ImageView findMenuIcon(MenuItem item) {
        // Precondition: the menu item has an action view containing the cast icon, otherwise this
        // throws.
        return (ImageView) item.getActionView().findViewById(ViewIds2.castMenuIcon);
    }

    private void setupUrlInput() {
        urlInput.addTextChangedListener(this);

        // 下拉框宽度 = 屏宽
        urlInput.setDropDownWidth(ScreenUtils.getScreenWidth(this));

        // 下拉框背景 = 主题色
        int bg = ThemeUtils.resolveColor(this, ThemeAttrIds.dropDownBackground);
        urlInput.setDropDownBackgroundDrawable(new ColorDrawable(bg));

        // 选中下拉建议后加载
        adapter = new SuggestionAdapter(urlInput, new PlaylistSelectListener(this));
        urlInput.setAdapter(adapter);

        // 键盘 Go 按钮：提交
        urlInput.setOnEditorActionListener(this);
    }

    public void updateCastIcon() {
        if (castIcon != null) {
            SearchEngineList.SearchEngine engine = SearchEngineRegistry.getSearchEngine(this);
            castIcon.setImageResource(engine.getIcon());
        }
    }

    private void onSearchEngineChanged(SearchEnginePopup popup) {
        SearchEngineList.SearchEngine engine = SearchEngineRegistry.getSearchEngine(this);
        castIcon.setImageResource(engine.getIcon());
    }

    private void onSuggestionSelected(ArrayList list, int index) {
        // A TextSuggestion turns the typed query into a search URL; a String or HistoryItem is
        // used as typed; anything else becomes an empty string. The result is then submitted and
        // the keyboard closed.
        Object item = list.get(index);
        if (item instanceof SuggestionAdapter.TextSuggestion) {
            // 用输入内容构造搜索地址
            String query = urlInput.getText().toString();
            urlInput.setText(SearchEngineRegistry.buildSearchUrl(query));
        } else {
            String text = item instanceof String ? item.toString() : (item instanceof SuggestionAdapter.HistoryItem ? ((SuggestionAdapter.HistoryItem) item).term : "");
            urlInput.setText(text);
        }
        urlInput.dismissDropDown();
        submitUrl();
        toggleKeyboard(false);
    }

    private void submitUrl() {
        // The bar is hidden before loading, and loadUrl reads the input text as it stands.
        setUrlBarVisible(false);
        loadUrl(getUrlText());
    }

    private int resolveThemeResource() {
        // "Normal" maps to the light theme, "Dark" to the dark theme, and any other name follows
        // the system's light or dark UI mode.
        String theme = ThemeUtils.getThemeName();
        theme.hashCode();
        switch (theme) {
            case "Normal":
                return R.style.AppTheme_Light;
            case "Dark":
                return R.style.AppTheme_Dark;
            default:
                if (ThemeUtils.getUiMode(this) == ThemeUtils.getLightUiMode()) {
                    return R.style.AppTheme_Light;
                }
                return R.style.AppTheme_Dark;
        }
    }

    /////////////// WebView locale fix ///////////////

    private void fixWebView(Resources resources, String language) {
        // Sets the process default locale and applies it to the configuration; from API 25 it also
        // builds configuration contexts before updating resources.
        Locale locale = new Locale(language);
        Context appContext = XCastContextWrapper.getAppContext();
        Configuration config = resources.getConfiguration();
        Locale.setDefault(locale);
        config.setLocale(locale);
        if (Build.VERSION.SDK_INT >= 25) {
            appContext.getApplicationContext().createConfigurationContext(config);
            appContext = createConfigurationContext(config);
        }
        appContext.getResources().updateConfiguration(config, resources.getDisplayMetrics());
    }

    /////////////// Public API ///////////////

    public AutoCompleteTextView getUrlInput() {
        return urlInput;
    }

    public String getUrlText() {
        // Returns "" rather than null so callers can use the text directly.
        return (urlInput != null && urlInput.getText() != null) ? urlInput.getText().toString() : "";
    }

    public String getTitleText() {
        return (titleView != null && titleView.getText() != null) ? titleView.getText().toString() : "";
    }

    /**
     * Package-level access to the private title view for WatchPromptTask.
     */
    static TextView getTitleView(BrowserActivity activity) {
        return activity.titleView;
    }

    public boolean isDriveMyDrive() {
        CharSequence title = titleView.getText();
        // Matches only titles that end with the Drive home path, unlike isDriveTitle, which
        // matches any Drive address.
        return title != null && title.toString().endsWith("drive.google.com/drive/u/0/mobile/my-drive");
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            // A null title is shown as empty text.
            titleView.setText(title == null ? "" : title);

            if (title != null && title.contains("youtube.com")) {
                // For video-site titles other than the home and feed pages listed here, the prompt
                // is re-armed: the pending check is removed and posted again, so each such title
                // change restarts the 30 s countdown.
                if (!title.equals("https://m.youtube.com/") &&
                        !title.equals("https://m.youtube.com") &&
                        !title.equals("https://m.youtube.com/feed/trending") &&
                        !title.equals("https://m.youtube.com/feed/subscriptions") &&
                        !title.equals("https://m.youtube.com/feed/account")
                ) {
                    watchPromptEnabled = true;
                    titleView.removeCallbacks(watchPromptRunnable);
                    // 30 秒后检查是否弹出提示 dialog
                    titleView.postDelayed(watchPromptRunnable, 30000);
                }
            }
        }
    }

    public void setForwardEnabled(boolean enabled) {
        if (forwardLayout == null) return;
        forwardLayout.setEnabled(enabled);
    }

    public void setReloadEnabled(boolean enabled) {
        if (reloadLayout == null) return;
        reloadLayout.setEnabled(enabled);
    }

    public void setBackEnabled(boolean enabled) {
        if (backLayout == null) return;
        backLayout.setEnabled(enabled);
    }

    public void setObserveEnabled(boolean obs) {
        // While false, update() ignores TabManager changes.
        observeEnabled = obs;
    }

    public void setCastMenuVisible(boolean visible) {
        if (castMenuItem != null) {
            castMenuItem.setVisible(visible);
        }
    }

    public void setMenuItemHidden(boolean hidden) {
        menuItemHidden = hidden;
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again and apply the flag.
        invalidateOptionsMenu();
    }

    public ArrayList getHistory() {
        // Refreshes the last entry's visibility first and returns the live list, which callers can
        // modify.
        refreshLastHistoryItem(history);
        return history;
    }

    public void addBackListener(OnBackListener listener) {
        // Null is ignored; the same listener can be added twice and will then be called twice.
        if (listener != null) backListeners.add(listener);
    }

    public void removeBackListener(OnBackListener listener) {
        if (listener != null) backListeners.remove(listener);
    }

    public void addClickListener(View.OnClickListener listener) {
        if (listener != null) clickListeners.add(listener);
    }

    public void removeClickListener(View.OnClickListener listener) {
        if (listener != null) clickListeners.remove(listener);
    }

    public void setUrlBarVisible(boolean visible) {
        // Showing refreshes the engine icon and defers focusing by 200 ms; hiding clears focus and
        // closes open engine popups.
        searchBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            updateCastIcon();
            // 200ms 后让输入框获取焦点
            searchBar.postDelayed(new BrowserRefreshRunnable(this), 200);
        } else {
            searchBar.clearFocus();
            if (popupMenu != null) popupMenu.dismissAll();
        }
    }

    public boolean isUrlBarVisible() {
        return searchBar != null && searchBar.getVisibility() == View.VISIBLE;
    }

    public void setHistory(ArrayList list) {
        // The last entry's visibility is refreshed before the list becomes current.
        refreshLastHistoryItem(list);
        history = list;
    }

    /**
     * 最后一项可隐藏时，按开关更新它的可见状态。
     */
    private void refreshLastHistoryItem(ArrayList list) {
        if (list == null || list.isEmpty()) return;
        HistoryEntry last = (HistoryEntry) list.get(list.size() - 1);
        // Only a hideable last entry is touched; its visibility follows the hide-last-history
        // flag.
        if (!last.isHideable()) return;
        last.setVisible(!FeatureFlags.hideLastHistory());
    }

    public void removeHistoryItem(String value) {
        if (history == null || value == null) return;
        // Removes only the first entry whose URL matches.
        for (int i = 0; i < history.size(); i++) {
            if (TextUtils.equals(((HistoryEntry) history.get(i)).getUrl(), value)) {
                history.remove(i);
                return;
            }
        }
    }

    public void dismissResourceDialog() {
        if (resourceDialog == null) return;
        // Reloads a sheet that reports ready; a sheet that does not is left as it is.
        if (resourceDialog.isReady()) {
            resourceDialog.reload();
        }
    }

    public void dismissPopup() {
        if (popupMenu != null) {
            popupMenu.dismissAll();
        }
    }

    public void showWebHome() {
        if (popupMenu != null) popupMenu.dismissAll();
        VideoSiteMatcher home = new VideoSiteMatcher();
        // A new home fragment replaces the container each time, under tag "web_home", which
        // pushHistoryToHome looks up.
        getSupportFragmentManager()
              .beginTransaction()
              .replace(ViewIds2.webContainer, home, "web_home")
              .commitAllowingStateLoss();
        currentFragment = home;
    }

    /** 打开网页 fragment（web_grab）加载 url */
    public void loadUrl(String url) {
        // A fresh fragment is made on every call; a null URL adds no arguments.
        WebPageFragment fragment = new WebPageFragment();
        if (url != null) {
            AppLog.log("WebPage", "user_input_url/" + url);
            Bundle args = new Bundle();
            args.putString("extraUrl", url);
            fragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction().replace(ViewIds2.webContainer, fragment, "web_grab").commitAllowingStateLoss();

        currentFragment = fragment;
    }

    public void triggerGrabFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("web_grab");
        // Only reloads when the container holds a web page fragment.
        if (!(fragment instanceof WebPageFragment)) return;
        ((WebPageFragment) fragment).reloadPage();
    }

    public void showCastDialog() {
        // Connected: the picker opens with default behaviour; otherwise it opens only when
        // RegionChecker allows it.
        if (CastManager.getInstance().isConnected()) {
            DeviceWindowFragment.showFragmentDefault(this, getSupportFragmentManager());
        } else {
            DeviceWindowFragment.showFragmentIfNeeded(
                  this, getSupportFragmentManager(), new RegionChecker());
        }
    }

    public void toggleKeyboard(boolean show) {
        if (urlInput == null) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(urlInput, 0);
        } else {
            // Hiding uses the input's window token, which exists only while the input is attached.
            imm.hideSoftInputFromWindow(urlInput.getWindowToken(), 0);
        }
    }

    private void onCastMenuClick(View v) {
        // Opens the device picker and logs the click with a label that depends on the connection
        // state seen at creation.
        showCastDialog();
        AnalyticsTracker.getInstance().logEvent("Click_NewUserSubpage", connected ? "WebConnectCast" : "WebDisconnectCast");
        if (!connected) {
            AnalyticsTracker.getInstance().logEvent("Click_NewUserSubpage", "WebDisconnectCastList");
        }
    }

    /////////////// Static bridges for the forwarder classes ///////////////

    static void forwardSchedulePoll(BrowserActivity a) { a.schedulePoll(); }

    static void forwardUpdateBrowserIcon(BrowserActivity a, SearchEnginePopup popup) { a.onSearchEngineChanged(popup); }

    static void forwardCastMenuClick(BrowserActivity a, View v) { a.onCastMenuClick(v); }

    static void forwardOpenUrlEditor(BrowserActivity a, View v) { a.openUrlEditor(v); }

    static void forwardDismissDialog(AlertDialog dialog, View v) { dismissDialog(dialog, v); }

    static void forwardOnCastClick(BrowserActivity a) { a.onCastClick(); }

    static void forwardIntentReceived(BrowserActivity a, Intent intent) { a.onIntentReceived(intent); }

    static void forwardLoadHistoryList(BrowserActivity a) { a.loadHistoryList(); }

    static void forwardFocusUrlInput(BrowserActivity a) { a.focusUrlInput(); }

    static void forwardOpenControl(BrowserActivity a, MediaItem item) { a.openControlActivity(item); }

    static void forwardPushHistory(BrowserActivity a) { a.pushHistoryToHome(); }

    static void forwardMaybeShowTips(BrowserActivity a) { a.maybeShowTips(); }

    static void forwardOpenDriveSite(BrowserActivity a, View v) { a.openDriveSite(v); }

    static void forwardSuggestionSelected(BrowserActivity a, ArrayList list, int index) { a.onSuggestionSelected(list, index); }

    static Unit forwardConfigureDialog(DeviceWindowFragment device) { return configureDialog(device); }

    /////////////// Activity lifecycle ///////////////

    private boolean paused;


    /**
     * Order matters: the theme is applied before super.onCreate, views are bound before the
     * toolbar and home page are set up, and the TabManager observer is registered before the
     * initial sync.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在 super.onCreate 之前设置主题
        setTheme(resolveThemeResource());
        super.onCreate(savedInstanceState);
        try {
            // A failure to apply the saved language is logged and ignored, leaving the default
            // locale.
            fixWebView(getResources(), DialogUtils.resolveLocale(this, PrefsUtils.getLanguage(this)).getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListenerHolder.errorListener = new WebMediaResolver();
        setContentView(LayoutIds2.activityBrowser);
        ScreenUtils.applyStatusBar(ThemeUtils.getStatusBarStyle(), getWindow());
        ScreenUtils.applyNavigationBar(getWindow());

        connected = CastManager.getInstance().isConnected();
        AppConfig.getInstance().init();
        exitToMain = getIntent().getBooleanExtra("exitToMain", false);
        // Removed again in onRelease.
        TabManager.getInstance().addObserver(this);

        bindViews();
        setupToolbar();
        showWebHome();
        // Syncs the indicator with the current item count; it only takes effect once observing is
        // enabled.
        update(TabManager.getInstance(), TabManager.getInstance().size());
        controlContainer = findViewById(ViewIds2.controlLayout);

        connectionListener = new KeyboardVisibilityHelper();
        registerConnectionListener();
        EventBus.getDefault().register(this);
        handleIntentDelayed(getIntent());

        // Shows the mini player at once when a cast session is already active.
        if (CastManager.getInstance().isActive()) {
            showControlFragment();
        }
        CastManager.getInstance().addStateListener(this);

        RouteConfigLoader.getInstance().ensureLoaded();
        app.browser.RouteWhitelist.getInstance().refresh();

        // 历史被清理过（last_clear > last_update）时跳过历史恢复
        // A missing or unparsable saved list falls back to reading HistoryStore on the IO
        // executor. A restored list only needs the home page refreshed.
        if (PrefStore.getLong("last_clear", 0) > PrefStore.getLong("last_update", 0)) {
            // Nothing to restore.
        } else if (!restoreHistory()) {
            AppExecutors.getInstance().executeIo(new BrowserPostRunnable(this));
        } else {
            refreshHistoryUi();
        }
        // run() starts the poll loop immediately instead of waiting a first interval.
        if (FeatureFlags.isTimerEnabled()) {
            SleepTimer.getInstance().addListener(stateListener);
            pollRunnable.run();
        }
    }

    private boolean restoreHistory() {
        // Returns false when nothing is saved or the JSON fails to parse; a parse error discards
        // any entries already read. Example: "[]" returns true with an empty list.
        String json = PrefStore.getString("history_list", null);
        if (json == null) return false;
        try {
            JSONArray array = new JSONArray(json);
            ArrayList list = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                list.add(HistoryEntry.fromJson(array.getJSONObject(i).toString()));
            }
            setHistory(list);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by showCastOrResourcePicker to defer dialogs until onResume.
        paused = true;
        // Extra cleanup runs only when the activity is actually finishing, not on every pause.
        if (isFinishing()) {
            RouteConfigLoader.getInstance().clearPrimaryUrl();
            delayShowFullScreenAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().logEvent("NewUserSubpagePV", connected ? "WebConnectPV" : "WebDisconnectPV");
        paused = false;
        // Replays a picker request that arrived while paused, then clears the flag.
        if (pendingDialogOnResume) {
            showCastOrResourcePicker();
            pendingDialogOnResume = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents that arrive later use the same 500 ms delayed path as the first one.
        handleIntentDelayed(intent);
    }

    @Override
    protected void onRelease() {
        // Unhooks the animation, handler posts, observers and event bus before saving, then clears
        // the shared TabManager.
        cancelPulseAnimation();
        handler.removeCallbacksAndMessages(null);
        unregisterConnectionListener();
        TabManager.getInstance().deleteObserver(this);
        TabManager.getInstance().clear();
        ParserManager.getInstance().release();
        CastManager.getInstance().removeStateListener(this);
        EventBus.getDefault().unregister(this);
        // Non-empty history is saved as a JSON array of entries; otherwise the saved list is
        // cleared.
        if (history != null && !history.isEmpty()) {
            JSONArray array = new JSONArray();
            Iterator it = history.iterator();
            while (it.hasNext()) {
                array.put(((HistoryEntry) it.next()).toJson());
            }
            PrefStore.putString("history_list", array.toString());
        } else {
            PrefStore.putString("history_list", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener and stops the poll loop so nothing runs against a destroyed
        // activity.
        SleepTimer.getInstance().removeListener(stateListener);
        AppExecutors.getInstance().cancel(pollRunnable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button shows only while the input has text, and the adapter always gets a
        // non-null query.
        if (TextUtils.isEmpty(s)) {
            if (clearButton != null) clearButton.setVisibility(View.GONE);
        } else {
            if (clearButton != null) clearButton.setVisibility(View.VISIBLE);
        }
        adapter.setQuery(TextUtils.isEmpty(s) ? "" : s.toString());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action submits; other actions return false so the system handles them.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitUrl();
            toggleKeyboard(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds2.searchEngineButton) {
            // 点击引擎图标：弹出引擎切换菜单
            popupMenu = new SearchEnginePopup(this, false);
            final View anchor = v;
            popupMenu.setListener(new BrowserCallbackForwarder(this));
            // The vertical offset equal to minus the anchor's height places the popup over the
            // engine button instead of below it.
            popupMenu.show(anchor, ScreenUtils.dpToPx(this, -5), -anchor.getMeasuredHeight());
        } else if (id == ViewIds2.clearButton) {
            // 点击 X 清空输入框
            if (urlInput != null) urlInput.setText("");
        } else if (id == ViewIds2.castButton) {
            // 点击投屏按钮：取消动画 → 打开 device/resource dialog
            cancelPulseAnimation();
            showCastOrResourcePicker();
        } else {
            // Any other click first closes an open resource sheet and is consumed by that.
            ResolutionBottomSheet sheet = resourceDialog;
            if (sheet != null && sheet.isReady()) {
                // 资源弹窗显示时先关闭
                sheet.dismiss();
                return;
            }
            // 其余点击：用输入框内容更新标题，并分发给监听者
            setTitleText(getUrlText());
            // Each registered listener gets the same view, after the title has been set from the
            // input text.
            Iterator<View.OnClickListener> it = clickListeners.iterator();
            while (it.hasNext()) {
                it.next().onClick(v);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: the URL bar, then an open resource sheet, then registered
        // back listeners, and only then the exit dialog.
        if (searchBar.getVisibility() == View.VISIBLE) {
            setUrlBarVisible(false);
            return;
        }

        ResolutionBottomSheet sheet = resourceDialog;
        if (sheet != null && sheet.isReady()) {
            sheet.dismiss();
        } else if (backListeners.size() > 0) {
            Iterator it = backListeners.iterator();
            while (it.hasNext()) {
                ((OnBackListener) it.next()).onBackPressed();
            }
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this)
              .setMessage(StringIds.exitMessage)
              .setNegativeButton(StringIds.exitConfirm, (dialog, which) -> onExitDialogConfirm(dialog, which))
              .setPositiveButton(StringIds.cancel, null)
              .show();
    }

    @Subscribe
    public void onFinishSelf(FinishEvent event) {
        finish();
    }

    @Subscribe
    public void onDeviceFoundEvent(DeviceFoundEvent event) {
        // The menu is rebuilt only when availability changes between none and some.
        boolean empty = DiscoveryManager.getInstance().getAvailableDevices().isEmpty();
        if (noDevices != empty) {
            invalidateOptionsMenu();
            noDevices = empty;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResourceIdGroupA.browserMenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Any running search animation is stopped before the icon is replaced; icon priority is
        // device ready, then no Wi-Fi, then searching (animated), then devices available.
        ImageView imageView2 = findMenuIcon(menu.findItem(ViewIds2.actionCast));
        if (imageView2 != null) {
            Drawable drawable = imageView2.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            imageView2.setOnClickListener(new BrowserClickListener(this));
            if (CastManager.getInstance().isReady()) {
                imageView2.setImageResource(DrawableIds.castConnected);
            } else if (!WifiUtil.isWifiConnected(this)) {
                imageView2.setImageResource(ResourceIdGroupB.castNoWifi);
            } else if (DiscoveryManager.getInstance().getAvailableDevices().isEmpty()) {
                imageView2.setImageResource(DrawableIds.castSearching);
                Drawable drawable4 = imageView2.getDrawable();
                if (drawable4 instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable4).start();
                }
            } else {
                imageView2.setImageResource(DrawableIds.castAvailable);
            }

            // Brought in line with the menu just drawn so the next device event compares against
            // it.
            noDevices = DiscoveryManager.getInstance().getAvailableDevices().isEmpty();
        }
        // castMenuItem holds the feedback item, so setCastMenuVisible shows or hides feedback.
        castMenuItem = menu.findItem(ViewIds2.actionFeedback);
        MenuItem cheat = menu.findItem(ViewIds2.actionEvent);
        if (cheat != null) {
            cheat.setVisible(!menuItemHidden);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            showExitDialog();
        } else if (id == ViewIds2.actionCast) {
            showCastDialog();
        } else if (id == ViewIds2.actionHelp) {
            AppLog.log("WebPage", "toolbar/help");
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("anchor", "web_play");
            startActivity(intent);
        } else if (id == ViewIds2.actionHowToUse) {
            new PagerDialog(null).show(this);
            AppLog.log("WebPage", "toolbar/how_to_use");
        } else if (id == ViewIds2.actionFeedback) {
            AppLog.log("WebPage", "toolbar/feedback");
            StringBuilder text = new StringBuilder();
            if (titleView != null) {
                text.append(titleView.getText());
            }
            DialogHelper.showReportDialog(this, text.toString());
        } else if (id == ViewIds2.actionSettings) {
            new ToggleSettingsDialog(this).show();
        } else if (id == ViewIds2.actionEvent) {
            EventBus.getDefault().post(new ActionEvent());
        } else if (id == ViewIds2.actionHistory) {
            HistoryActivity.launch(this);
        } else if (id == ViewIds2.actionAddBookmark) {
            EventBus.getDefault().post(new app.bookmark.BookmarkEvent());
        } else if (id == ViewIds2.actionBookmark) {
            BookmarkActivity.launch(this);
        } else if (id == ViewIds2.actionSearchEngine) {
            new SearchEnginePopup(this, true).show(null, 0, 0);
        }
        // Returns true for every item, including ones matched by no branch.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveConnectionEvent(ConnectionEvent event) {
        // Any connection change refreshes the cast icon; only success replays a pending video.
        invalidateOptionsMenu();
        if (event.status == ConnectionEvent.Status.SUCCESS) {
            consumePendingVideo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVideoData(DownloadTask task) {
        String currentSource = TabManager.getInstance().getCurrentSource();
        // Items from a different source clear the list first, so TabManager holds items from one
        // source at a time.
        if (!TextUtils.equals(task.getSource(), currentSource)) {
            TabManager.getInstance().setCurrentSource(task.getSource());
            TabManager.getInstance().clear();
        }
        List list = task.getItems();
        // A non-empty list replaces all items; otherwise a single item, if present, is appended.
        if (list != null && !list.isEmpty()) {
            TabManager.getInstance().replaceAll(new Vector(list));
        } else if (task.getItem() != null) {
            TabManager.getInstance().add(task.getItem());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryUpdate(HistoryUpdateEvent event) {
        // Reloads history on the IO executor, like the fallback path in onCreate.
        AppExecutors.getInstance().executeIo(new BrowserPostRunnable(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryDelete(ItemState2 event) {
        if (history == null) return;
        // An inactive event removes the first entry with that URL; an active one clears all
        // history, including the saved copy, and leaves history null.
        if (!event.active) {
            for (int i = 0; i < history.size(); i++) {
                if (TextUtils.equals(((HistoryEntry) history.get(i)).getUrl(), event.url)) {
                    history.remove(i);
                    return;
                }
            }
            return;
        }
        PrefStore.putString("history_list", null);
        history.clear();
        history = null;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only Integer counts are handled: 0 clears the indicator and stops the pulse, any other
        // count selects it and starts the delayed pulse.
        if (!observeEnabled) return;
        if (!(arg instanceof Integer)) return;
        if (((Integer) arg).intValue() == 0) {
            if (statusIndicator != null) statusIndicator.setSelected(false);
            handler.removeCallbacksAndMessages(null);
            cancelPulseAnimation();
        } else {
            if (statusIndicator != null) statusIndicator.setSelected(true);
            startPulseDelayed();
        }
    }

    @Override
    public void onPlaying() {
        // Playback starts show the mini player; onStopped removes it again.
        showControlFragment();
    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStopped() {
        hideControlFragment();
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onError2() {

    }
}
