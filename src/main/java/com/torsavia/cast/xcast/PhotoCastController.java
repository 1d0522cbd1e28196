/*
 * A fragment screen that controls media cast to a receiver through the CastManager singleton.
 * castMedia prepares the item, wrapping local items and some web items in LocalServerMedia.
 * startPlayback then plays it behind a loading dialog with a 15-second timeout. Receiver callbacks
 * for position, duration, volume, state and commands update the seek bar, buttons and volume bar.
 * Listeners are registered with CastManager, EventBus and BillingManager when the view is created
 * and removed in onDestroyView. For conversion, startConvert checks premium and hands work to
 * CastStartRunnable, and startConvertedCast rewrites the origin item to point at an m3u8 output
 * and casts it again. Small forwarder classes reach private methods through the static bridges at
 * the end.
 */
package com.torsavia.cast.xcast;

import analytics.Analytics;
import analytics.AnalyticsTracker;
import analytics.AnalyticsTracker2;
import backpress.OnBackPressListener;
import app.convert.ConverterHolder;
import convert.ConverterRegistry;
import databinding.ConvertDialogBinding;
import databinding.LoadingDialogBinding;
import app.binding.MainScreenBinding;
import event.CastSuccessEvent;
import event.QueueChangedEvent;
import app.cast.ui.HintOverlay;
import app.cast.devicelist.DurationStore;
import app.cast.devicelist.PlaylistManager2;
import app.cast.devicelist.RecentDao;
import app.cast.devicelist.SubtitleDao;
import host.PlaybackHost;
import app.media.AudioItem;
import app.media.VideoItem;
import app.cast.media.AdFragment;
import app.cast.playback.CastManager;
import app.cast.playback.LocalServerMedia;
import app.cast.playback.MediaItem;
import app.cast.playback.PlayModeController;
import app.cast.playback.PlaybackCallback;
import app.cast.playback.PlaybackListener;
import app.cast.playback.PlayerState;
import app.cast.playback.PlaylistDialog;
import app.cast.playback.ProgressListener;
import app.cast.playback.SubtitleDialogController;
import promo.AppLauncher;
import app.cast.command.PlaybackCommand;
import app.cast.connect.TimeListener;
import stats.EventLogger;
import app.concurrent.AppExecutors;
import app.concurrent.DialogHelper;
import app.concurrent.FeatureFlags;
import app.concurrent.FileUtils;
import app.concurrent.MediaUtils;
import app.concurrent.FileUtils;
import app.concurrent.PrefStore;
import app.concurrent.PrefsUtils;
import app.concurrent.ScreenUtils;
import utils.TimeUtils;
import app.concurrent.ToastHelper;
import app.concurrent.UserFlowTracker;
import app.browser.MediaQueue;
import app.browser.PlayItem;
import app.browser.ResolutionListFragment;
import app.browser.RouteWhitelist;

import com.torsavia.cast.core.service.capability.MediaControl;
import com.torsavia.cast.core.service.capability.VolumeControl;
import com.torsavia.cast.core.service.capability.listeners.ResponseListener;
import com.torsavia.cast.core.service.command.ServiceCommandError;
import com.torsavia.cast.xcast.iab.BillingManager;
import com.torsavia.cast.xcast.view.VerticalProgressBar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoCastController extends AdFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnBackPressListener, PlaybackListener, TimeListener, PlayModeController.ModeChangeListener, ProgressListener, CastManager.MediaEventListener, PlaybackHost, ContextHolder, BillingManager.BillingStateListener {
    /**
     * The loading or buffering dialog now on screen. onBuffering does not open a second one while
     * it is showing, and dismissLoadingDialog nulls it once it is dismissed.
     */
    private androidx.appcompat.app.AlertDialog activeDialog;
    /**
     * Kept so that onDestroyView can detach the listener and the activity from the picker.
     */
    private SubtitleDialogController subtitlePicker;
    /**
     * Local volume in percent, from 0 to 100. The step methods clamp it. onVolumeChanged
     * overwrites it with the receiver's 0–1 level times 100.
     */
    private int volume;
    /**
     * Runs forwardTask and rewindTask once 1 s has passed with no further tap.
     */
    private Handler resetHandler;
    /**
     * Set from the "_seek" argument. While it is true, checkResumePrompt offers no banner.
     * seekIfPending then seeks straight to resumePosition once, on the first onPlaying.
     */
    private boolean seeKPending;
    /**
     * Saved position in ms for the current path. It decides when the resume banner hides and is
     * the target that verifyResumeSeek checks against.
     */
    private long resumePosition;
    /**
     * Seek bar value when a drag began, restored in onStopTrackingTouch if the seek is rejected.
     */
    private int seekStartProgress;
    private boolean seeking;
    /**
     * Set around setProgress calls made by this class, so that onProgressChanged ignores the
     * progress events those calls cause.
     */
    private boolean ignoreProgress;
    private HintOverlay hintOverlay;
    MainScreenBinding binding;
    String mediaId;
    /**
     * Created in onViewCreated. onPause and onResume forward to it, and isAvailable(mediaId) gates
     * every conversion path.
     */
    ConvertHelper convertHelper;
    /**
     * Measured height of the resume banner. The collapse animation starts from it, and the
     * banner's height is reset to it when the animation ends.
     */
    private int collapsedHeight;
    private Handler convertHandler;
    private Runnable convertTask;
    private Handler adHandler;
    private Runnable adTask;
    /**
     * A PostActionTask given to CastManager.setConvertListener by registerConvertTask.
     */
    private Runnable statusTask;
    /**
     * The last cast-fail dialog. It is dismissed before a new one is shown, so that only one is on
     * screen.
     */
    private Dialog failDialog;
    /**
     * Converting-progress dialog. showConvertingDialog does not open another while this one is
     * still showing.
     */
    androidx.appcompat.app.AlertDialog convertDialog;
    /**
     * Time of ACTION_DOWN on volume-up. A release within 800 ms of it counts as a tap.
     */
    private long volumeTouchStartTime;
    private long volumeDownTouchTime;
    /**
     * Makes onLoadFinished do its work only once per startPlayback, which resets the flag to
     * false.
     */
    private boolean loadingFinished;
    /**
     * Number of times the resume seek has been repeated. After 10 repeats it is reset and the
     * check stops.
     */
    private int skipCount;
    /**
     * Limits the "Convert/Success" event to one per converting cast. castMedia resets it whenever
     * it restarts a conversion.
     */
    private boolean convertSuccessShown;
    /**
     * Set when a resume check ran while the hint overlay covered the screen. Clicking the overlay
     * runs the check again.
     */
    private boolean overlayPending;
    private boolean overlayAttached;
    ValueAnimator heightAnimator;
    /**
     * While true, hideResumeLayout ignores calls. Only showResumePrompt sets it back to false.
     */
    private boolean animating;
    /**
     * Limits the "Volume" click event to once per controller instance.
     */
    private boolean volumeTracked;
    Toast forwardToast;
    /**
     * Time of the last forward or rewind tap. Both buttons share it, so a forward tap followed
     * quickly by a rewind tap also takes the accumulating branch.
     */
    long lastPressTime;
    /**
     * Forward offset in ms built up from quick taps, sent by forwardTask and then zeroed.
     */
    long pendingSeekMillis;
    private long pendingRewindMillis;
    private Toast rewindToast;
    /**
     * Holds autoHideTask, the 15-second load timeout, despite its name. onPause clears it.
     */
    private Handler autoHideHandler;
    /**
     * Hides the volume bar 3 s after the last volume change.
     */
    private Handler progressHideHandler;
    private Runnable autoHideTask;
    /**
     * Drives the volume repeaters while a volume button is held down.
     */
    private final Handler repeatHandler = new Handler();
    /**
     * Removes its own pending copy first, so that only one instance is ever queued. It then takes
     * one step and reposts itself every 100 ms until stopVolumeUpRepeat removes it.
     */
    private final Runnable volumeUpRepeater = new Runnable() {
        @Override
        public void run() {

            repeatHandler.removeCallbacks(this);

            increaseVolume();

            // Post the repeater to continue repeating
            repeatHandler.postDelayed(this, 100);
        }
    };
    private final Runnable volumeDownRepeater = new Runnable() {
        @Override
        public void run() {

            repeatHandler.removeCallbacks(this);

            decreaseVolume();

            // Post the repeater to continue repeating
            repeatHandler.postDelayed(this, 100);
        }
    };
    /**
     * Carries the 5-second playback retry scheduled by castMedia. Each castMedia clears it first.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When false, measureResumeLayout leaves the banner visible instead of hiding it after
     * measuring. showResumePrompt sets it to false.
     */
    private boolean autoHideEnabled = true;
    /**
     * Sends the accumulated forward offset, then zeroes it so the next burst of taps starts from
     * nothing.
     */
    Runnable forwardTask = new Runnable() {
        @Override
        public void run() {
            seekForward(pendingSeekMillis);
            pendingSeekMillis = 0;
        }
    };
    /**
     * Turns the forward-space setting from seconds into ms; for example, 10 s gives 10000 ms.
     */
    private final long stepMillis = 1000;
    /**
     * Sends the accumulated rewind offset, then zeroes it.
     */
    private Runnable rewindTask = new Runnable() {
        @Override
        public void run() {
            seekBackward(pendingRewindMillis);
            pendingRewindMillis = 0;
        }
    };

    /**
     * The local value is lowered and clamped at 0 before the command is sent, so it changes even
     * if the receiver rejects it. The bar only refreshes on success. On error a toast appears only
     * when CastManager reports that volume is unsupported.
     */
    private void decreaseVolume() {
        --volume;

        if (volume < 0) {
            volume = 0;
        }

        CastManager.getInstance().setVolume(volume, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                Log.i("volume_adjust", "onSuccess: " + object);
                showVolumeBar(volume);
            }

            @Override
            public void onError(ServiceCommandError error) {
                if (!CastManager.getInstance().supportsVolume()) {
                    Toast.makeText(getActivity(), getString(R.string.cast_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Mirror of decreaseVolume, clamped at 100.
     */
    private void increaseVolume() {
        ++volume;

        if (volume > 100) {
            volume = 100;
        }

        CastManager.getInstance().setVolume(volume, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                Log.i("volume_adjust", "onSuccess: " + object);
                showVolumeBar(volume);
            }

            @Override
            public void onError(ServiceCommandError error) {
                if (!CastManager.getInstance().supportsVolume()) {
                    Toast.makeText(getActivity(), getString(R.string.cast_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Logs two events: the file extension, skipped when empty, and the converter's format name for
     * the path, skipped when it is null.
     */
    private void logConvertFormat(String path, boolean isAudio) {
        String key = FileUtils.getExtension(path);

        if (!TextUtils.isEmpty(key)) {
            Analytics.logEvent("ConvertSuffix", key);
        }

        String state = ConverterHolder.Companion.getFormat(path, isAudio);

        if (state == null) {
            return;
        }

        Analytics.logEvent("ConvertFormat", state);
    }


    /**
     * Closes the loading dialog and the timeout, runs a pending resume seek, and switches the icon
     * to pause.
     */
    @Override
    public void onPlaying() {

        dismissLoadingDialog();
        cancelLoadTimeout();
        seekIfPending();

        binding.playIcon.setImageResource(R.drawable.op_btn_pause);

        // This compares object identity, so the title only refreshes when CastManager holds a
        // different media instance than before.
        if (CastManager.getInstance().getCurrentMedia() != CastManager.getInstance().getPreviousMedia()) {
            updateTitle();
        }

        cancelConvertTask();
    }

    /**
     * binding is already set here, because onCreateView inflated it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.opBtnStop.setOnClickListener(this);
        binding.opBtnSubtitle.setOnClickListener(this);
        binding.opBtnRepeatList.setOnClickListener(this);
        binding.opBtnRepeatMode.setOnClickListener(this);


        // Restores the saved repeat mode from "loop_index", which defaults to 1, before the icon
        // reads it back.
        CastManager.getInstance().setRepeatMode(PrefStore.getInt("loop_index", 1));
        updateRepeatModeIcon();
        binding.gestureLayout.setEnabled(false);
        convertHelper = new ConvertHelper(this);

        binding.convertButton.setOnClickListener(new ControllerClickListenerA(this));
        binding.volumeBar.setOnSeekChangeListener(new VolumeBarListener(this));
        binding.opTvRemote.setOnClickListener(this);

        binding.opTvRemote.setVisibility(FeatureFlags.showTvRemote() ? View.VISIBLE : View.GONE);
        hintOverlay = new HintOverlay(view.getContext());
        hintOverlay.setHintText(getString(R.string.text_play_tips));
        hintOverlay.setOnClickListener(new ControllerClickListenerB(this));

        // Posting defers ControllerRunnable until after onViewCreated has returned.
        binding.resumeLayout.post(new ControllerRunnable(this));

        binding.opBtnVolumePluse.setOnClickListener(this);
        binding.opBtnVolumePluse.setOnTouchListener(new ControllerTouchListener(this));
        binding.opBtnVolumeLess.setOnClickListener(this);
        binding.opBtnVolumeLess.setOnTouchListener(new ControllerTouchListener(this));

        binding.opBtnPreSide.setOnClickListener(this);
        binding.opBtnForwardSide.setOnClickListener(this);
        binding.opBtnPlay.setOnClickListener(this);
        binding.opBtnRewind.setOnClickListener(this);
        binding.opBtnNextSide.setOnClickListener(this);
        binding.opLanguage.setOnClickListener(this);

        binding.seekBar.setOnSeekBarChangeListener(this);

        CastManager.getInstance().addStateListener(this);

        // The hint overlay is offered once per install. The "queue_showed" flag is written right
        // after the first attempt.
        if (!PrefStore.getBoolean("queue_showed", false)) {

            showHintOverlay();

            PrefStore.putBoolean("queue_showed", true);
        }

        Bundle arguments = getArguments();

        // The arguments carry the MediaItem under "data", a "refresh" flag and the "_seek" flag.
        if (arguments != null) {
            MediaItem item = (MediaItem) arguments.getSerializable("data");

            boolean refresh = arguments.getBoolean("refresh");

            seeKPending = arguments.getBoolean("_seek");

            // A fresh open casts the passed item. A refresh reattaches to whatever CastManager is
            // already playing and only reloads its resume position and banner check.
            if (!refresh) {
                castMedia(item);
                updateConvertButton(item);
            } else {
                MediaItem pi = CastManager.getInstance().getCurrentMedia();

                if (pi != null && pi.getPath() != null) {
                    resumePosition = CastManager.getInstance().getResumePosition(pi.getPath());
                    checkResumePosition(pi.getPath());
                }

                updateConvertButton(pi);
            }

            logCastType();
        }

        refreshControls();
        initVolume();
        updateAudioDot();

        // Anchors the hint content on the queue button and mirrors it for right-to-left locales.
        hintOverlay.showHintFor(binding.opBtnRepeatList, LayoutInflater.from(view.getContext()).inflate(R.layout.layout_play_hint, null, false), isRtl());
        // Runs again with CastManager's current media, which castMedia may have replaced with a
        // LocalServerMedia wrapper.
        updateConvertButton(CastManager.getInstance().getCurrentMedia());
        registerConvertTask();
    }

    /**
     * The audio-tracks dot shows only while "audio_showed" is unset, the media is not audio, and
     * "canShowHint" is set.
     */
    private void updateAudioDot() {
        View audioDot = binding.audioDot;
        int mask = 4 | 0;
        audioDot.setVisibility((PrefStore.getBoolean("audio_showed", false) || isAudioMedia() || !PrefStore.getBoolean("canShowHint", false)) ? View.GONE : View.VISIBLE);
    }

    /**
     * Dispatches on view id. Most branches log a "Click_CastPage" event before acting.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.op_btn_stop) {

            Analytics.logEvent("Click_CastPage", "Stop");
            stopCasting();

        } else if (id == R.id.op_btn_subtitle) {

            Analytics.logEvent("Click_CastPage", "Subtitle");

            onSubtitleClick();
        } else if (id == R.id.op_btn_repeat_list) {

            Analytics.logEvent("Click_CastPage", "Queue");

            showPlaylist();
        } else if (id == R.id.op_btn_repeat_mode) {

            Analytics.logEvent("Click_CastPage", "Mode");

            switchRepeatMode();
        } else if (id == R.id.op_btn_volume_pluse) {
            logVolumeClick();
            increaseVolume();
        } else if (id == R.id.op_btn_volume_less) {
            logVolumeClick();
            decreaseVolume();
        } else if (id == R.id.op_btn_pre_side) {
            Analytics.logEvent("Click_CastPage", "Previous");
            playPrevious();
        } else if (id == R.id.op_btn_forward_side) {

            // Forward and rewind act only when isSeekable allows it. Otherwise the seek hint may
            // be shown.
            if (isSeekable()) {
                Analytics.logEvent("Click_CastPage", "Forward");
                onForwardClick();
            } else {
                showSeekHint();
            }
        } else if (id == R.id.op_btn_play) {

            Analytics.logEvent("Click_CastPage", "Play/Pause");
            togglePlayPause();
        } else if (id == R.id.op_btn_rewind) {
            if (isSeekable()) {
                Analytics.logEvent("Click_CastPage", "Rewind");
                onRewindClick();
            } else {
                showSeekHint();
            }
        } else if (id == R.id.op_btn_next_side) {
            Analytics.logEvent("Click_CastPage", "Next");
            playNext();
        } else if(id == R.id.op_tv_remote) {

            Analytics.logEvent("TVRemote_Promo", "Click_CastPage");

            // Tries to launch the TV remote app by its package name. If launching fails, it opens
            // the store instead.
            if (!AppLauncher.openApp(getContext(), "universal.tv.remote.control.forall.roku")) {

                AppLauncher.openStore(getActivity());
            } else {

                Analytics.logEvent("TVRemote_Promo", "OpenApp");
            }

        } else if (id == R.id.op_language) {

            showAudioTracksDialog();
        }
    }

    /**
     * Builds a title-less dialog that explains audio tracks for the connected device. Dismissing
     * it marks "audio_showed" and hides the dot.
     */
    private void showAudioTracksDialog() {
        Analytics.logEvent("Click_CastPage", "AudioTracks");

        Context context = getContext();

        if (context == null) {
            return;
        }

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_audio_tracks, null, false);
        Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();

        if (window == null) {
            return;
        }

        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setOnDismissListener(new DialogDismissListener2(this));

        dialog.show();

        v.findViewById(R.id.dialog_cancel_button).setOnClickListener(view -> dismissDialog(dialog, view));

        TextView localText = v.findViewById(R.id.hint);

        localText.setText(getString(R.string.audio_track_hint, CastManager.getInstance().getDeviceName()));

        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_dialog));

        WindowManager.LayoutParams params = window.getAttributes();

        // The height is capped at the smaller of the screen height and 586 dp. The width is the
        // screen width minus 32 dp. For example, on a 1080 px screen at density 3, the width
        // becomes 1080 − 96 = 984 px.
        int maxDisplayHeight = Math.min(ScreenUtils.getScreenHeight(context), ScreenUtils.dpToPx(context, 586.0F));

        if (params.height > maxDisplayHeight) {
            params.height = maxDisplayHeight;
        }

        params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 32.0F);
        window.setAttributes(params);

    }

    /**
     * Decides whether seeking is allowed. For media type 1, a finished conversion is seekable, an
     * unconverted item is seekable, and a conversion still running is not. For type 2, seeking is
     * allowed only when the item is not converting. No media, or any other type, is always
     * seekable.
     */
    private boolean isSeekable() {

        MediaItem pi = CastManager.getInstance().getCurrentMedia();

        if (pi != null && pi.getMediaType() == 1) {

            boolean convert = pi.getOrigin().isConvert();
            boolean done = pi.getOrigin().isConvertFinished();

            if (convert && done) {

                return true;
            }

            // A type 1 item with no duration yet borrows the duration from the converter for its
            // path and pushes it to the seek bar.
            if (pi.getDuration() == 0 && convertHelper.isAvailable(mediaId)) {

                long dur = ConverterHolder.Companion.getDuration(pi.getPath());
                pi.setDuration(dur);
                onDurationChanged(dur);
            }

            return !convert;
        } else if (pi != null && pi.getMediaType() == 2) {

            return !pi.getOrigin().isConvert();
        }

        return true;
    }

    /**
     * Seeks after a 1-second delay through TimedTask on AppExecutors.
     */
    private void seekToResume(long position) {
        AppExecutors.getInstance().postDelayed(new TimedTask(this, position), 1000L);
    }

    /**
     * Both outcomes go on to verifyResumeSeek, so a seek that failed is checked and repeated the
     * same way.
     */
    private void seekAndVerify(long position) {
        if (!isViewActive()) {
            return;
        }

        CastManager.getInstance().seekTo(position, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                verifyResumeSeek();
            }

            @Override
            public void onError(ServiceCommandError error) {
                verifyResumeSeek();
            }
        });
    }

    // Repeats the resume seek (at most 10 times) until the receiver reports a position past it.
    private void verifyResumeSeek() {
        CastManager.getInstance().fetchPosition(new MediaControl.PositionListener() {
            @Override
            public void onSuccess(Long position) {
                if (!isViewActive()) {
                    return;
                }

                // Example: with resumePosition 60000, a reported position of 2000 queues another
                // delayed seek and raises skipCount to 1. After 10 such rounds the counter resets
                // and the check gives up without calling onLoadFinished.
                if (skipCount >= 10) {
                    skipCount = 0;
                    return;
                }

                if (position < resumePosition) {
                    seekToResume(resumePosition);
                    skipCount = skipCount + 1;
                    return;
                }

                skipCount = 0;
                onLoadFinished();
            }

            @Override
            public void onError(ServiceCommandError error) {
                // If the position cannot be fetched, CastManager's cached position is used
                // instead.
                onSuccess(Long.valueOf(CastManager.getInstance().getPosition()));
            }
        });
    }

    /**
     * Always hides the resume banner. It returns true, consuming Back, only when the hint overlay
     * was actually removed.
     */
    @Override
    public boolean handleBackPress() {
        binding.resumeLayout.setVisibility(View.GONE);
        return removeHintOverlay();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (ignoreProgress) {
            return;
        }

        // A drag on an unseekable item snaps the bar back to the receiver's current position
        // instead of moving it.
        if (fromUser && seeking && !isSeekable()) {

            ignoreProgress = true;

            seekBar.setProgress((int) CastManager.getInstance().getPosition());

            ignoreProgress = false;

            return;
        }

        // Hides the banner once playback passes the saved point. A resume point under 3 s needs 3
        // s of margin. Example: resume 2000 stays until progress 5000, while resume 120000 hides
        // at progress 120000.
        if (resumePosition < 1000L * 3) {
            if (progress - resumePosition < 1000L * 3) {

                return;
            }

            // false hides the banner at once, without the collapse animation.
            hideResumeLayout(false);
        } else {
            if (progress - resumePosition < 0) {

                return;
            }

            hideResumeLayout(false);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The starting value is remembered, so a rejected seek can put the bar back.
        seekStartProgress = seekBar.getProgress();
        seeking = true;

        if (!isSeekable()) {

            if (CastManager.getInstance().isConverting()) {

                // Assumes there is current media whenever CastManager reports a conversion in
                // progress.
                Analytics.logEvent("Click_CastPage", CastManager.getInstance().getCurrentMedia().getMediaType() == 1 ? "SeekFail_VideoConvert" : "SeekFail_AudioConvert");

            } else {

                Analytics.logEvent("Click_CastPage", "SeekFail");
            }

            showSeekHint();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        seeking = false;

        if (CastManager.getInstance().isConverting()) {

            Analytics.logEvent("Click_CastPage", CastManager.getInstance().getCurrentMedia().getMediaType() == 1 ? "Seek_VideoConvert" : "Seek_AudioConvert");

        } else {

            Analytics.logEvent("Click_CastPage", "Seek");
        }

        // Rejected seeks restore the value from touch start. ignoreProgress keeps that restore
        // from reaching onProgressChanged.
        if (!isSeekable()) {
            ignoreProgress = true;
            seekBar.setProgress(seekStartProgress);
            ignoreProgress = false;

            return;
        }

        // Seeking to or beyond the saved point makes the banner pointless, so it collapses.
        if (seekBar.getProgress() >= resumePosition && resumePosition > 0) {

            hideResumeLayout(true);
        }

        // The result is ignored. The new position arrives later through onPositionChanged.
        CastManager.getInstance().seekTo(seekBar.getProgress(), new ResponseListener() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(ServiceCommandError error) {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These four listeners, EventBus and BillingManager are registered here and removed in
        // onDestroyView. The isRegistered check prevents a second EventBus registration.
        CastManager.getInstance().addPlaybackListener(this);
        CastManager.getInstance().addProgressListener(this);
        CastManager.getInstance().addModeChangeListener(this);
        CastManager.getInstance().addMediaEventListener(this);

        autoHideHandler = new Handler();
        progressHideHandler = new Handler();
        resetHandler = new Handler();
        convertHandler = new Handler();
        adHandler = new Handler();

        if (!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);
        }

        androidx.fragment.app.FragmentActivity activity = getActivity();

        if (activity instanceof CastBaseActivity) {
            ((CastBaseActivity) activity).addOnBackPressListener(this);
        }

        binding = MainScreenBinding.inflate(inflater, container, false);

        // The string resource that convertHelper.isAvailable is checked against throughout.
        mediaId = getString(R.string.media_id);

        BillingManager.getInstance().addListener(this);

        return binding.getRoot();
    }

    /**
     * Web items turn the button into Download. The Boolean tag set here routes its click to
     * showPlaylist in onConvertButtonClick.
     */
    private void updateConvertButton(MediaItem pi) {
        if (pi == null) {
            return;
        }

        boolean web = pi instanceof app.browser.VideoItem || pi.getOrigin() instanceof app.browser.VideoItem;

        binding.convertButton.setText(web ? R.string.download : R.string.convert);
        binding.convertButton.setTag(web);
        binding.convertButton.setCompoundDrawablesWithIntrinsicBounds(0, web ? R.drawable.cast_download_delete_icon : R.drawable.cast_download_icon, 0, 0);

        boolean flag = PrefStore.getBoolean("canShowHint", false);
        boolean dotClicked = PrefStore.getBoolean("convert_dot", false);

        // The convert dot shows for non-web media while "canShowHint" is set and the dot has not
        // been clicked. The pro badge hides for web media, for premium users, or while the dot is
        // visible.
        binding.convertDot.setVisibility(!web && flag && !dotClicked ? View.VISIBLE : View.GONE);
        binding.proBadge.setVisibility(web || FeatureFlags.isPremium() || binding.convertDot.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

    }


    /**
     * Commands are handed to the UI thread. Without an activity, the command is dropped.
     */
    @Override
    public void onCommandReceived(PlaybackCommand command) {

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> handleCommand(command));
    }

    /**
     * Maps receiver command types to state changes. Types 1–3 set the player state, 4 sets volume,
     * and 7, 10 and 11 carry seconds as strings. Type 9 reports a load result, where only code 200
     * counts as success. Float.parseFloat throws on text that is not numeric.
     */
    private void handleCommand(PlaybackCommand command) {
        Log.i("sfljslkf", "run: " + command.toString());

        switch (command.getType()) {
            case 1:
                CastManager.getInstance().setPlayerState(PlayerState.PLAYING);
                break;
            case 2:
                CastManager.getInstance().setPlayerState(PlayerState.PAUSED);
                break;
            case 3:
                CastManager.getInstance().setPlayerState(PlayerState.STOPPED);
                break;
            case 4: {
                Map data = command.getData();
                if (data != null && data.get("volume") != null) {
                    CastManager.getInstance().setVolume(Float.parseFloat(data.get("volume").toString()));
                }
                break;
            }
            case 7: {
                Map data = command.getData();
                if (data != null && data.containsKey("position")) {
                    // Type 7 multiplies before truncating, so "12.7" becomes 12700 ms. Types 10
                    // and 11 truncate first, so the same value becomes 12000 ms.
                    onPositionChanged((long) (Float.parseFloat(data.get("position").toString()) * 1000.0F));
                }
                break;
            }
            case 9:
                if (command.getCode() == 200) {
                    onLoadFinished();
                    break;
                }
                CastManager.getInstance().markLoadFailed();
                showCastFailDialog();
                break;
            case 10: {
                Map data = command.getData();
                if (data != null && data.get("duration") != null) {
                    onDurationChanged((long) Float.parseFloat(data.get("duration").toString()) * 1000L);
                }
                break;
            }
            case 11: {
                Map data = command.getData();
                if (data != null && data.get("position") != null) {
                    onPositionChanged((long) Float.parseFloat(data.get("position").toString()) * 1000L);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Closes the whole activity when the receiver disconnects, but only while the view is active.
     */
    @Override
    public void onDisconnected() {
        if (isViewActive()) {

            binding.resumeLayout.setVisibility(View.GONE);

            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Listeners are removed before cancel, so onAnimationEnd does not touch the binding of a
        // destroyed view.
        if (heightAnimator != null) {
            heightAnimator.removeAllListeners();
            heightAnimator.cancel();
        }

        // Drops callbacks queued on the root view's handler, such as the delayed onConvertPrepared
        // from resetConverter.
        Handler handler = binding.getRoot().getHandler();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        BillingManager.getInstance().removeListener(this);

        if (EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().unregister(this);
        }

        CastManager.getInstance().removePlaybackListener(this);
        CastManager.getInstance().removeProgressListener(this);
        CastManager.getInstance().removeMediaEventListener(this);
        CastManager.getInstance().removeStateListener(this);
        CastManager.getInstance().removeModeChangeListener(this);

        if (subtitlePicker != null) {
            subtitlePicker.setListener(null);
            subtitlePicker.clearActivity();
            subtitlePicker = null;
        }

        if (forwardToast != null) {
            forwardToast.cancel();
            forwardToast = null;
        }

        if (rewindToast != null) {
            rewindToast.cancel();
            rewindToast = null;
        }

        repeatHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);

        cancelConvertTask();
        cancelAdTask();

        // Leaving with non-audio media also counts as having seen the audio hint.
        if (!isAudioMedia()) {
            PrefStore.putBoolean("audio_showed", true);
        }

        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof CastBaseActivity) {
            ((CastBaseActivity) activity).removeOnBackPressListener(this);
        }
    }

    /**
     * Clearing autoHideHandler also drops a pending load timeout, and onResume does not reschedule
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();

        convertHelper.onPause();

        if (autoHideHandler != null) {
            autoHideHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        convertHelper.onResume();

        updateTitle();

        // A forward-space setting of exactly 15 s selects the "15" variants of the forward and
        // rewind icons.
        int delta = SettingActivity.getForwardSpaceSeconds();

        binding.forwardIcon.setImageResource(delta == 15 ? R.drawable.op_btn_forward_15 : R.drawable.op_btn_forward);
        binding.rewindIcon.setImageResource(delta == 15 ? R.drawable.op_btn_rewind_15 : R.drawable.op_btn_rewind);
    }

    @Override
    public void onTrackStateChanged(int cmd, boolean b, int type) {

    }

    /**
     * Updates the icon and announces the new mode. The mode index is saved so the next
     * onViewCreated restores it.
     */
    @Override
    public void onRepeatModeChanged(PlayModeController controller, PlayModeController.RepeatMode mode) {

        switch (mode) {
            case LOOP_ONE:
                binding.opBtnRepeatMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cast_loop_single_icon, 0, 0, 0);
                Toast.makeText(getActivity(), R.string.square_loop_no, Toast.LENGTH_SHORT).show();

                break;
            case SHUFFLE:
                binding.opBtnRepeatMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cast_random_icon, 0, 0, 0);
                Toast.makeText(getActivity(), R.string.shuffle_no, Toast.LENGTH_SHORT).show();
                break;
            default:
                binding.opBtnRepeatMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cast_loop_all_icon, 0, 0, 0);
                Toast.makeText(getActivity(), R.string.loop_all_no, Toast.LENGTH_SHORT).show();
                break;
        }

        PrefStore.putInt("loop_index", controller.getIndex());
    }

    private void updateRepeatModeIcon() {
        PlayModeController.RepeatMode mode = CastManager.getInstance().getRepeatMode();

        switch (mode) {
            case LOOP_ONE:
                binding.opBtnRepeatMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cast_loop_single_icon, 0, 0, 0);
                break;
            case SHUFFLE:
                binding.opBtnRepeatMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cast_random_icon, 0, 0, 0);
                break;
            default:
                binding.opBtnRepeatMode.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cast_loop_all_icon, 0, 0, 0);
                break;
        }
    }

    /**
     * A position of 0 is ignored. The user-switched flag is cleared once the previously cached
     * position passes half the duration; for example, 300001 against a duration of 600000. Any
     * other non-zero position counts as playback having loaded.
     */
    @Override
    public void onPositionChanged(long progress) {
        if (progress == 0) {
            return;
        }

        MediaItem pi = CastManager.getInstance().getCurrentMedia();

        if (pi == null || CastManager.getInstance().getPosition() > pi.getDuration() / 2L) {

            CastManager.getInstance().getSession().setUserSwitched(false);
        }

        onLoadFinished();

        updateProgress(progress);

        // The cache is updated last, so the half-duration check above uses the position from
        // before this update.
        CastManager.getInstance().setPosition(progress);
    }

    @Override
    public void onVolumeChanged(float level) {
        // Converts the receiver's 0–1 level to percent; for example, 0.37 becomes 37.
        int vol = (int) (level * 100.0F);

        showVolumeBar(vol);

        volume = vol;
    }

    /**
     * Re-derives every control from CastManager's current media. It runs after each cast, after
     * load finishes and after queue changes.
     */
    private void refreshControls() {

        updateDuration();

        binding.playIcon.setImageResource(CastManager.getInstance().isPlaying() ? R.drawable.op_btn_pause : R.drawable.op_btn_play);

        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        boolean isCastLocalMedia = mediaItem != null && (mediaItem.getOrigin() instanceof app.media.MediaItem);

        // Repeat mode can only be changed when the origin is local media.
        binding.opBtnRepeatMode.setEnabled(isCastLocalMedia);

        if (mediaItem != null) {
            updateProgress(CastManager.getInstance().getPosition());
        }

        boolean web = mediaItem instanceof app.browser.VideoItem;

        List<PlayItem> playItems = null;

        if (web) {
            playItems = ((app.browser.VideoItem) mediaItem).getSubtitles();
        } else {
            if (mediaItem != null && mediaItem.getOrigin() instanceof app.browser.VideoItem) {
                playItems = ((app.browser.VideoItem) mediaItem.getOrigin()).getSubtitles();
            }
        }

        binding.opBtnSubtitle.setEnabled(!CastManager.getInstance().isSubtitleUnsupported() && !MediaUtils.isSubtitleBlocked(mediaItem));
        binding.subtitleDot.setVisibility((playItems != null && playItems.size() > 0) && !PrefStore.getBoolean("sub_clicked", false) && binding.opBtnSubtitle.isEnabled() ? View.VISIBLE : View.GONE);

        boolean flag = web && ((app.browser.VideoItem) mediaItem).isLive();

        // The queue button is disabled for live web items. It is also disabled when the playlist
        // has a single item and MediaQueue is empty.
        binding.opBtnRepeatList.setEnabled(!flag && (!PlaylistManager2.getInstance().isSingle() || !MediaQueue.getInstance().isEmpty()));

        boolean p = mediaItem != null && mediaItem.getPath() != null && mediaItem.getPath().startsWith("/") && !mediaItem.getPath().endsWith(".m3u8");

        // p is only true when mediaItem is non-null, so the text and visibility here depend on
        // whether there is current media at all.
        binding.opBtnRepeatList.setText(p || mediaItem != null ? R.string.queue : R.string.download);

        if (p || mediaItem != null) {
            binding.opBtnRepeatList.setVisibility(View.VISIBLE);
            binding.opBtnRepeatList.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cast_queue_black_icon, 0, 0, 0);
        } else {
            binding.opBtnRepeatList.setVisibility(View.GONE);
        }

        updateTitle();

        binding.opLanguage.setEnabled(!isAudioMedia());

        // Forward, rewind and the seek bar stay enabled in both branches. Unseekable media is only
        // dimmed to alpha 0.12, and its seeks are turned back in the touch handlers.
        if (CastManager.getInstance().isFullPlaylistMode()) {
            boolean convertFinished = isSeekable();

            binding.opBtnRewind.setEnabled(true);
            binding.opBtnForwardSide.setEnabled(true);
            binding.seekBar.setEnabled(true);

            binding.seekBar.setAlpha(convertFinished ? 1.0f : 0.12f);

        } else {
            boolean converting = mediaItem != null && (mediaItem.getOrigin() instanceof VideoItem && ((VideoItem) mediaItem.getOrigin()).isConvert() || mediaItem.getOrigin() instanceof AudioItem && ((AudioItem) mediaItem.getOrigin()).isConvert());

            binding.opBtnRewind.setEnabled(true);
            binding.opBtnForwardSide.setEnabled(true);
            binding.seekBar.setEnabled(true);

            binding.seekBar.setAlpha(!converting ? 1.0f : 0.12f);
        }

    }

    /**
     * Negative values display as 00:00 but still go to the bar unchanged.
     */
    private void updateProgress(long progress) {
        binding.seekBar.setProgress((int) progress);
        binding.currentTime.setText(TimeUtils.formatDuration(Math.max(0L, progress)));
    }

    private void updateTitle() {
        MediaItem pi = CastManager.getInstance().getCurrentMedia();

        if (pi == null) {
            return;
        }

        androidx.fragment.app.FragmentActivity fragment = getActivity();

        if (fragment instanceof ControlActivity) {

            ((ControlActivity) fragment).getSupportActionBar().setTitle(pi.getTitle());
        }


    }

    @Override
    public void onPaused() {
        binding.playIcon.setImageResource(R.drawable.op_btn_play);
    }

    /**
     * Replaces any earlier fail dialog. For non-web media the message ends with a clickable link
     * that starts a conversion.
     */
    private void showCastFailDialog() {

        if (!isViewActive()) {
            return;
        }

        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
        }

        final androidx.appcompat.app.AlertDialog dialog;

        Analytics.logEvent("CastFail", "Show");

        dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setView(View.inflate(getActivity(), R.layout.convert_failed_dialog, null))
                .setNegativeButton(R.string.got_it, new HostNegativeListener(this))
                .setPositiveButton(R.string.help, new HostDialogCancelListener(this))
                .setNeutralButton(R.string.report, (di, which) -> onFeedbackClick(di, which))
                .show();

        failDialog = dialog;

        TextView textView = (TextView) dialog.findViewById(R.id.dialog_message_text);

        if (textView != null) {
            final String main = getString(R.string.movie_loading_failed_hint);
            if (isWebMedia()) {
                textView.setText(main);
            } else {
                String spStr = getString(R.string.start);
                SpannableString ss = new SpannableString(main + " " + spStr);

                // The link covers the appended word after the joining space. Example: for a
                // 20-character main text and a 5-character link, the span runs from 21 to 26.
                int start = main.length() + 1;

                int end = main.length() + spStr.length() + 1;

                ss.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {

                        dialog.dismiss();

                        startConvert();

                        Analytics.logEvent("CastFail", "Convert");

                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_theme_color)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(ss);
            }

        }

        DialogHelper.applyCardDialogStyle(dialog);
    }

    /**
     * Dismisses only while the view is active.
     */
    private void dismissIfActive(DialogInterface dialog, int which) {
        if (isViewActive()) {
            dialog.dismiss();
        }
    }

    private void openHelp(DialogInterface dialog, int which) {
        startActivity(new Intent(getActivity(), HelpActivity.class).putExtra("anchor", "play"));
    }

    private void onFeedbackClick(DialogInterface dialog, int which) {
        if (isViewActive()) {
            dialog.dismiss();
        }

        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();
        // The file extension is sent with feedback, or "unknown" when there is no media.
        String type = mediaItem != null ? FileUtils.getExtension(mediaItem.getPath()) : "unknown";

        DialogHelper.sendFeedback(getActivity(), CastManager.getInstance().getConnectedDevice(), "playing_page", type);
    }

    /**
     * A web item may be the current media itself or the origin of a wrapper.
     */
    private boolean isWebMedia() {

        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        return mediaItem instanceof app.browser.VideoItem || (mediaItem != null && mediaItem.getOrigin() instanceof app.browser.VideoItem);
    }

    private boolean isAudioMedia() {
        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        return mediaItem != null && (mediaItem instanceof AudioItem || mediaItem.getOrigin() instanceof AudioItem);
    }

    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Resets the play icon and swaps the loading dialog for the fail dialog.
     */
    @Override
    public void onError2() {
        binding.playIcon.setImageResource(R.drawable.op_btn_play);

        dismissLoadingDialog();

        showCastFailDialog();
    }

    @Override
    public PhotoCastController getHostFragment() {
        return this;
    }


    /**
     * Only registers while the converter is available. It runs again from startConvertedCast.
     */
    private void registerConvertTask() {
        if (convertHelper.isAvailable(mediaId)) {
            statusTask = new PostActionTask(this);
            CastManager.getInstance().setConvertListener(this, statusTask);
        }
    }

    /**
     * Assumes current media exists, and only restores alpha for media type 1.
     */
    private void restoreSeekBarAlpha() {
        if (CastManager.getInstance().getCurrentMedia().getMediaType() == 1) {
            binding.seekBar.setAlpha(1.0F);
        }
    }

    /**
     * Covers the whole decor view. It does nothing without an activity or without "canShowHint".
     * overlayAttached becomes true even if the decor is not a ViewGroup.
     */
    public void showHintOverlay() {

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (!PrefStore.getBoolean("canShowHint", false)) {
            return;
        }

        View v = activity.getWindow().getDecorView();

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            vg.addView(hintOverlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }

        overlayAttached = true;
    }

    private boolean isHintOverlayShown() {
        return overlayAttached;
    }

    /**
     * Returns true only when the overlay had a parent and was detached. overlayPending is cleared
     * only in that case.
     */
    public boolean removeHintOverlay() {

        overlayAttached = false;

        ViewParent p = hintOverlay.getParent();

        if (p instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) p;
            vg.removeView(hintOverlay);
            overlayPending = false;

            return true;
        }

        return false;
    }

    /**
     * Runs the resume check that was deferred while the overlay was up, then removes the overlay.
     */
    private void onHintOverlayClick(View v) {
        if (overlayPending) {
            MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

            if (mediaItem != null && mediaItem.getPath() != null) {
                checkResumePosition(mediaItem.getPath());
            }
        }

        removeHintOverlay();
    }

    /**
     * Stores the duration on the current media as well. It is cast to int for the seek bar, whose
     * units are ms.
     */
    @Override
    public void onDurationChanged(long duration) {

        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        if (mediaItem != null) {
            mediaItem.setDuration(duration);
        }

        Log.i("jflskflds", "onDurationGet: " + duration);

        binding.seekBar.setMax((int) duration);

        binding.durationText.setText(TimeUtils.formatDuration(duration));
    }

    /**
     * Swaps the icon for the bar and percentage text. The 3-second hide timer restarts on every
     * change, so a held button keeps the bar visible.
     */
    private void showVolumeBar(int vol) {

        binding.volumeBar.setVisibility(View.VISIBLE);
        binding.volumeText.setVisibility(View.VISIBLE);
        binding.volumeText.setText(vol + "%");

        binding.volumeIcon.setVisibility(View.GONE);
        binding.volumeBar.setProgress(vol);

        progressHideHandler.removeCallbacksAndMessages(null);
        progressHideHandler.postDelayed(() -> hideVolumeBar(), 3000L);
    }

    private void hideVolumeBar() {
        progressHideHandler.removeCallbacksAndMessages(null);

        binding.volumeBar.setVisibility(View.GONE);
        binding.volumeText.setVisibility(View.GONE);
        binding.volumeIcon.setVisibility(View.VISIBLE);
    }


    /**
     * Returns false for other views, which leaves their touches unhandled here.
     */
    private boolean onVolumeTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.op_btn_volume_pluse) {
            logVolumeClick();

            return onVolumeUpTouch(v, event);
        } else if (v.getId() == R.id.op_btn_volume_less) {
            logVolumeClick();

            return onVolumeDownTouch(v, event);
        }

        return false;
    }

    /**
     * Consuming every event stops the normal click detection. A release within 800 ms calls
     * performClick, so a tap still runs one step through onClick. Example: a 300 ms press gives
     * one step, while a 1500 ms press gives repeater steps at about 800, 900 … 1500 ms and no
     * click.
     */
    private boolean onVolumeUpTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                volumeTouchStartTime = System.currentTimeMillis();

                startVolumeUpRepeat();

                v.setPressed(true);

                return true;

            case MotionEvent.ACTION_CANCEL:

                stopVolumeUpRepeat();

                v.setPressed(false);

                return true;

            case MotionEvent.ACTION_UP:

                stopVolumeUpRepeat();

                v.setPressed(false);

                if (System.currentTimeMillis() - volumeTouchStartTime < 800) {

                    v.performClick();
                }

                return true;
        }

        return false;
    }

    private boolean onVolumeDownTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                volumeDownTouchTime = System.currentTimeMillis();

                v.setPressed(true);

                startVolumeDownRepeat();

                return true;

            case MotionEvent.ACTION_CANCEL:

                stopVolumeDownRepeat();

                v.setPressed(false);

                return true;

            case MotionEvent.ACTION_UP:

                stopVolumeDownRepeat();

                v.setPressed(false);

                if (System.currentTimeMillis() - volumeDownTouchTime < 800) {

                    v.performClick();
                }

                return true;
        }

        return false;
    }


    private void startVolumeDownRepeat() {

        repeatHandler.postDelayed(volumeDownRepeater, 800);
    }

    private void startVolumeUpRepeat() {

        repeatHandler.postDelayed(volumeUpRepeater, 800);

    }


    private void stopVolumeDownRepeat() {

        repeatHandler.removeCallbacks(volumeDownRepeater);
    }

    private void stopVolumeUpRepeat() {

        repeatHandler.removeCallbacks(volumeUpRepeater);
    }

    /**
     * A cached volume of 0 is treated as unknown and fetched from the receiver. Receivers without
     * volume support show "--".
     */
    private void initVolume() {

        if (CastManager.getInstance().supportsVolume()) {

            volume = CastManager.getInstance().getVolume();

            if (volume == 0) {

                CastManager.getInstance().fetchVolume(new VolumeControl.VolumeListener() {
                    @Override
                    public void onSuccess(Float object) {
                        volume = (int) (object * 100);

                        binding.volumeBar.setMax(100);
                        binding.volumeBar.setProgress(volume);
                        binding.volumeText.setText(volume + "%");
                    }

                    @Override
                    public void onError(ServiceCommandError error) {

                    }
                });

            } else {

                binding.volumeBar.setMax(100);
                binding.volumeBar.setProgress(volume);
                binding.volumeText.setText(volume + "%");
            }
        } else {
            binding.volumeText.setText("--");
        }
    }

    /**
     * Shows the last-item toast when there is no media, when the media type is 4, or when the
     * playlist holds a single item. Otherwise, shuffle picks a random item, loop-all takes the
     * next one, and any other mode recasts the current item.
     */
    private void playNext() {
        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        if (mediaItem == null || mediaItem.getMediaType() == 4 || PlaylistManager2.getInstance().isSingle()) {

            Toast.makeText(getActivity(), getString(R.string.last_msg), Toast.LENGTH_SHORT).show();

            return;
        }

        CastManager.getInstance().getSession().setUserSwitched(true);

        PlayModeController.RepeatMode mode = CastManager.getInstance().getRepeatMode();

        if (mode == PlayModeController.RepeatMode.SHUFFLE) {

            castMedia(PlaylistManager2.getInstance().randomItem());
        } else if (mode == PlayModeController.RepeatMode.LOOP_ALL) {

            castMedia(PlaylistManager2.getInstance().next());
        } else {

            castMedia(mediaItem);
        }
    }

    /**
     * Same as playNext, but loop-all steps to the previous item.
     */
    private void playPrevious() {
        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        if (mediaItem == null || mediaItem.getMediaType() == 4 || PlaylistManager2.getInstance().isSingle()) {

            Toast.makeText(getActivity(), getString(R.string.last_msg), Toast.LENGTH_SHORT).show();

            return;
        }

        CastManager.getInstance().getSession().setUserSwitched(true);

        if (CastManager.getInstance().getRepeatMode() == PlayModeController.RepeatMode.SHUFFLE) {

            castMedia(PlaylistManager2.getInstance().randomItem());
        } else if (CastManager.getInstance().getRepeatMode() == PlayModeController.RepeatMode.LOOP_ALL) {

            castMedia(PlaylistManager2.getInstance().previous());
        } else {

            castMedia(mediaItem);
        }
    }

    /**
     * The player state changes only after the receiver confirms. Errors leave it unchanged.
     */
    private void togglePlayPause() {

        if (CastManager.getInstance().getPlayerState() == PlayerState.PLAYING) {

            CastManager.getInstance().pause(new ResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    CastManager.getInstance().setPlayerState(PlayerState.PAUSED);
                }

                @Override
                public void onError(ServiceCommandError error) {

                }
            });
        } else {

            CastManager.getInstance().resume(new ResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    CastManager.getInstance().setPlayerState(PlayerState.PLAYING);
                }

                @Override
                public void onError(ServiceCommandError error) {

                }
            });
        }

    }

    /**
     * The first tap seeks at once. Taps within 1 s of the previous one add to a pending offset
     * that is sent 1 s after the last of them. Example: with a 10 s step, taps at 0, 0.5 and 0.9 s
     * seek +10 s immediately, then +20 s at about 1.9 s.
     */
    private void onForwardClick() {
        if (System.currentTimeMillis() - lastPressTime < 1000L) {
            lastPressTime = System.currentTimeMillis();
            pendingSeekMillis += (long) (SettingActivity.getForwardSpaceSeconds() * stepMillis);

            if (forwardToast != null) {
                forwardToast.cancel();
            }

            Toast toast = forwardToast = Toast.makeText(getActivity(), "+" + TimeUtils.formatDuration(pendingSeekMillis), Toast.LENGTH_SHORT);

            try {
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
                forwardToast.show();
            }

            resetHandler.removeCallbacks(forwardTask);
            resetHandler.postDelayed(forwardTask, 1000L);
        } else {
            lastPressTime = System.currentTimeMillis();

            seekForward(SettingActivity.getForwardSpaceSeconds() * stepMillis);

            Toast.makeText(getActivity(), "+" + TimeUtils.formatDuration(SettingActivity.getForwardSpaceSeconds() * stepMillis), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same scheme as onForwardClick, with its own pending offset and toast but the shared press
     * time.
     */
    private void onRewindClick() {

        if (System.currentTimeMillis() - lastPressTime < 1000L) {
            pendingRewindMillis += (long) (SettingActivity.getForwardSpaceSeconds() * stepMillis);

            if (rewindToast != null) {
                rewindToast.cancel();
            }

            rewindToast = Toast.makeText(getActivity(), "-" + TimeUtils.formatDuration(pendingRewindMillis), Toast.LENGTH_SHORT);

            try {
                rewindToast.show();
            } catch (Exception e) {
                e.printStackTrace();
                rewindToast = null;
            }

            lastPressTime = System.currentTimeMillis();

            resetHandler.removeCallbacks(rewindTask);
            resetHandler.postDelayed(rewindTask, 1000L);
        } else {
            lastPressTime = System.currentTimeMillis();

            Toast.makeText(getActivity(), "-" + TimeUtils.formatDuration(SettingActivity.getForwardSpaceSeconds() * stepMillis), Toast.LENGTH_SHORT).show();

            seekBackward(SettingActivity.getForwardSpaceSeconds() * stepMillis);
        }

    }

    /**
     * When the queue changes and the current origin is local media, it reloads the resume position
     * from DurationStore and refreshes the controls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResumeCheck(QueueChangedEvent event) {

        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        if (mediaItem != null && mediaItem.getOrigin() instanceof app.media.MediaItem) {

            String path = mediaItem.getPath();

            checkResumePosition(path);

            DurationStore durationStore = new DurationStore(getActivity());

            resumePosition = durationStore.get(path);

            refreshControls();
        }

    }

    /**
     * Local videos are keyed by their source path. Web videos with an http URL are keyed by that
     * URL. An existing record with the same key is updated instead of duplicated.
     */
    private void saveRecent(MediaItem mediaItem) {

        if (mediaItem instanceof VideoItem) {
            RecentDao recentDao = new RecentDao(getActivity());

            RecentDao.RecentItem record = new RecentDao.RecentItem();

            record.time = System.currentTimeMillis();

            VideoItem item = (VideoItem) mediaItem;

            record.resolution = item.getResolution();
            record.path = item.getSourcePath();
            record.duration = mediaItem.getDuration();
            record.mime = mediaItem.getMimeType();
            record.title = item.getName();
            record.thumbnail = item.getThumbnail();

            RecentDao.RecentItem old = recentDao.findByPath(item.getSourcePath());

            if (old != null) {
                recentDao.updateItem(old, record);
            } else {
                recentDao.addItem(record);
            }
        } else if (mediaItem instanceof app.browser.VideoItem && mediaItem.getUrl() != null && mediaItem.getUrl().startsWith("http")) {

            RecentDao recentDao = new RecentDao(getActivity());

            RecentDao.RecentItem record = new RecentDao.RecentItem();

            record.time = System.currentTimeMillis();

            app.browser.VideoItem webItem = (app.browser.VideoItem) mediaItem;

            record.resolution = webItem.getResolution();
            record.path = mediaItem.getUrl();
            record.duration = mediaItem.getDuration();

            // HLS playlists and MPEG-TS content are both recorded as "application/x-mpegurl".
            if (!TextUtils.equals(webItem.getContentType(), "application/x-mpegurl")
                    && !TextUtils.equals(webItem.getContentType(), "video/MP2T")) {

                record.mime = mediaItem.getMimeType();
            } else {
                record.mime = "application/x-mpegurl";
            }

            record.title = webItem.getName();
            record.thumbnail = webItem.getThumbnail();

            RecentDao.RecentItem old = recentDao.findByPath(mediaItem.getUrl());

            if (old != null) {
                recentDao.updateItem(old, record);
            } else {
                recentDao.addItem(record);
            }
        }
    }

    private void logCastType() {
        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        // Unwraps LocalServerMedia, so the event reflects the original item type.
        if (mediaItem instanceof LocalServerMedia) {
            mediaItem = mediaItem.getOrigin();
        }

        if (mediaItem instanceof VideoItem) {

            EventLogger.log("CastLocalVideo");
        } else if (mediaItem instanceof app.browser.VideoItem && ((app.browser.VideoItem) mediaItem).isYoutube()) {

            EventLogger.log("CastYoutube");
        }
    }

    /**
     * The click handlers capture this position, so each showing resumes to its own value.
     */
    private void showResumeLayout(final long pos, long duration) {

        if (!isViewActive()) {
            return;
        }

        Analytics.logEvent("VideoCast_Resume", "ResumeShow");

        binding.resumeTime.setText(TimeUtils.formatDuration(pos));
        binding.resumeDuration.setText(String.format(Locale.ENGLISH, " / %s", TimeUtils.formatDuration(duration)));

        binding.resumeLayout.setVisibility(View.VISIBLE);

        binding.resumeButton.setOnClickListener(v -> onResumeClick(pos, v));
        binding.resumeClose.setOnClickListener(this::onResumeCloseClick);
    }

    /**
     * Converting items never get the banner. Turning off auto-hide and clearing animating lets the
     * banner show now and collapse later.
     */
    private void showResumePrompt(long position, long duration) {
        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        if (mediaItem == null) {
            return;
        }

        MediaItem originItem = mediaItem.getOrigin();

        if (originItem instanceof VideoItem && originItem.isConvert()) {
            return;
        }

        if (originItem instanceof AudioItem && originItem.isConvert()) {
            return;
        }

        animating = false;
        autoHideEnabled = false;

        View view = binding.getRoot();
        view.post(() -> showResumeLayout(position, duration));
    }

    /**
     * Runs on a worker thread. The banner is offered when the saved position is at least 1 s, the
     * converter knows a duration, no seek is pending, and playback has not reached it. Example:
     * resume 45000 with position 0 shows the banner, unless the overlay is up.
     */
    private void checkResumePrompt(String path) {
        long duration = ConverterHolder.Companion.getDuration(path);
        long position = CastManager.getInstance().getPosition();
        long resume = CastManager.getInstance().getResumePosition(path);

        if (resume >= 1000L && duration > 0L && !seeKPending && position < resume) {
            if (isHintOverlayShown()) {
                overlayPending = true;
                return;
            }

            showResumePrompt(resume, duration);
        }
    }

    @Override
    public ConvertHelperCallback createConvertCallback() {
        return new ConvertCallback(this);
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    /**
     * Points the origin item at an m3u8 path in the output directory, marks it as converting, and
     * casts it again. castMedia then starts the converter because the conversion is not yet
     * finished.
     */
    void startConvertedCast() {

        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        if (mediaItem == null || mediaItem.getPath() == null) {
            return;
        }

        // Repeated here so a converter that only became available after onViewCreated still gets
        // its listener.
        registerConvertTask();

        final String mediaPath = mediaItem.getPath();
        String indexPath;

        try {
            indexPath = createPlaylistFile(mediaPath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }


        MediaItem originItem = mediaItem.getOrigin();

        if (originItem == null) {
            return;
        }

        if (originItem instanceof VideoItem) {
            if (CastManager.getInstance().isFullPlaylistMode()) {

                // In full-playlist mode the converter writes a complete playlist and returns its
                // duration. Only a positive duration marks the item as a full playlist and updates
                // its duration.
                long dur = ConverterHolder.Companion.generateFullPlaylist(mediaPath, indexPath);

                boolean exists = dur > 0;

                if (!exists) {
                    Log.e("MediaControlFragment", "Failed to generate full m3u8: " + indexPath);
                }

                if (dur > 0) {
                    originItem.setDuration(dur);
                }

                ((VideoItem) originItem).setFullPlaylist(exists);
                ((VideoItem) originItem).setMimeType("application/x-mpegurl");
                ((VideoItem) originItem).setPlaylistPath(indexPath);
            } else {

                // Receivers with HLS support get the playlist. Others get a plain MP2T stream with
                // no playlist path.
                if (CastManager.getInstance().supportsHls()) {
                    ((VideoItem) originItem).setMimeType("application/x-mpegurl");
                    ((VideoItem) originItem).setPlaylistPath(indexPath);
                } else {
                    ((VideoItem) originItem).setMimeType("video/MP2T");
                }

                ((VideoItem) originItem).setFullPlaylist(false);
            }

            ((VideoItem) originItem).setConvertId(FileUtils.hashName(mediaPath));
            ((VideoItem) originItem).setConvert(true);
            ((VideoItem) originItem).setOutputPath(indexPath);

            castMedia(originItem);

            logConvertFormat(mediaPath, false);

        } else if (originItem instanceof AudioItem) {

            if (CastManager.getInstance().supportsHls()) {
                ((AudioItem) originItem).setMimeType("application/x-mpegurl");
                ((AudioItem) originItem).setPlaylistPath(indexPath);
            } else {

                ((AudioItem) originItem).setMimeType("video/MP2T");

            }

            ((AudioItem) originItem).setFullPlaylist(false);

            ((AudioItem) originItem).setConvertId(FileUtils.hashName(mediaPath));
            ((AudioItem) originItem).setConvert(true);
            ((AudioItem) originItem).setOutputPath(indexPath);
            castMedia(originItem);

            logConvertFormat(mediaPath, true);

        }
    }



    /**
     * The file is <output dir>/<hash of path>.m3u8. The same source therefore always maps to the
     * same file, which is created empty if missing.
     */
    private String createPlaylistFile(String path) throws IOException {
        File file = new File(ConverterHolder.Companion.getOutputDir(), FileUtils.hashName(path) + ".m3u8");

        File parent = file.getParentFile();

        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        if (!file.exists()) {
            file.createNewFile();
        }

        return file.getAbsolutePath();
    }

    /**
     * Reapplies a stored subtitle. A second value of 0 clears the item's subtitle path, but a
     * PlayItem for the file is still added. Removing the previous enabled entry first keeps
     * repeated casts from stacking copies.
     */
    private void restoreSubtitle(MediaItem mediaItem) {

        Pair spi = new SubtitleDao(getActivity()).findSubtitle(mediaItem.getPath());

        if (spi == null) {
            return;
        }

        String subtitlePath = MediaUtils.convertSrtToVtt((String) spi.first);

        mediaItem.setSubtitlePath(((Integer) spi.second).intValue() == 0 ? null : subtitlePath);

        if (mediaItem instanceof app.browser.VideoItem) {

            PlayItem playItem = new PlayItem();

            app.browser.VideoItem webItem = (app.browser.VideoItem) mediaItem;

            playItem.setTitle(webItem.getName());
            playItem.setPath(subtitlePath);
            playItem.setEnabled(true);

            removeLocalSubtitle(webItem.getSubtitles());

            webItem.addSubtitle(playItem);
        } else if (mediaItem instanceof VideoItem) {

            VideoItem videoItem = (VideoItem) mediaItem;

            removeLocalSubtitle(videoItem.getSubtitles());

            PlayItem playItem = new PlayItem();
            playItem.setTitle(videoItem.getName());
            playItem.setPath(subtitlePath);
            playItem.setEnabled(true);

            videoItem.addSubtitle(playItem);
        }
    }

    /**
     * Removes only the first enabled entry and then stops, so the index shift after the removal
     * never matters.
     */
    private void removeLocalSubtitle(List<PlayItem> items) {

        for (int i = 0; i < items.size(); i++) {

            PlayItem item = items.get(i);

            if (item.isEnabled()) {
                items.remove(i);
                break;
            }
        }
    }

    /**
     * Collapses the banner and the converting dialog, then casts the converted output.
     */
    private void onConvertPrepared() {
        if (!isViewActive()) {
            return;
        }

        hideResumeLayout(true);

        dismissConvertDialog();
        startConvertedCast();
    }

    /**
     * HLS web items go through WebPlaybackHelper with a ResultForwarder. All other content types
     * are cast directly.
     */
    private void castWebMedia(app.browser.VideoItem mediaItem) {
        if ("application/x-mpegurl".equals(mediaItem.getContentType())) {

            new WebPlaybackHelper(getActivity(), new ResultForwarder(this)).play(mediaItem);

        } else {

            castMedia(mediaItem);
        }
    }

    private void onWebMediaResolved(final MediaItem pi) {

        if (!isViewActive()) {
            return;
        }

        castMedia(pi);
    }

    /**
     * Live web items get nothing. Local origins get the playlist dialog. Everything else gets the
     * resolution list built from MediaQueue.
     */
    private void showPlaylist() {
        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        if (mediaItem == null) {
            return;
        }

        if (mediaItem.getOrigin() instanceof app.browser.VideoItem
                && ((app.browser.VideoItem) mediaItem.getOrigin()).isLive()) {
            return;
        }

        if (mediaItem.getOrigin() instanceof app.media.MediaItem) {
            PlaylistDialog dialog = new PlaylistDialog(getActivity());

            dialog.setListener((index, view, playlistDialog) -> onPlaylistItemClick(index, view, playlistDialog));
            dialog.showPlaylist();
        } else {

            ResolutionListFragment f = new ResolutionListFragment();
            f.show(getChildFragmentManager(), "resolution_dialog");
            f.setResolutionListener(new HostStateListener(this, f));
        }
    }

    private void onPlaylistItemClick(int index, View view, PlaylistDialog dialog) {

        CastManager.getInstance().getSession().setUserSwitched(true);

        castMedia(dialog.getItem(index));
    }

    private void onResolutionSelected(ResolutionListFragment fragment, int index) {
        // The index refers to MediaQueue's items, which are assumed to be web videos.
        app.browser.VideoItem item = (app.browser.VideoItem) MediaQueue.getInstance().getItems().get(index);

        fragment.dismiss();

        castWebMedia(item);
    }

    /**
     * Every cast goes through here. It prepares subtitles, the recent list and the resume data,
     * and wraps the item for the local server when needed. It then posts CastSuccessEvent, starts
     * playback and schedules an optional retry.
     */
    private void castMedia(MediaItem item) {
        if (item == null) {
            return;
        }

        binding.resumeLayout.setVisibility(View.GONE);

        if (item instanceof app.media.MediaItem) {

            if (convertHelper.isAvailable(mediaId)) {

                // Any running conversion is cancelled first. Unfinished converting items then
                // restart the converter from source to output.
                ConverterHolder.Companion.cancel();

                if (item instanceof VideoItem && item.isConvert()) {

                    convertSuccessShown = false;

                    if (!item.isConvertFinished()) {
                        ConverterHolder.Companion.start(
                                ((VideoItem) item).getSourcePath(),
                                ((VideoItem) item).getOutputPath());
                    }

                } else if (item instanceof AudioItem && item.isConvert()) {

                    convertSuccessShown = false;

                    if (!item.isConvertFinished()) {
                        ConverterHolder.Companion.start(
                                ((AudioItem) item).getSourcePath(),
                                ((AudioItem) item).getOutputPath());
                    }

                }

            }

            restoreSubtitle(item);

            saveRecent(item);

            DurationStore db = new DurationStore(getActivity());

            long dur = db.get(item.getPath());

            // The saved position is stored in CastManager before checkResumePosition reads it back
            // on a worker.
            CastManager.getInstance().putResumePosition(item.getPath(), dur);

            checkResumePosition(item.getPath());

            // Local files are served through LocalServerMedia. Everything after this point sees
            // the wrapper.
            item = new LocalServerMedia(item);

        } else if (item instanceof app.browser.VideoItem) {

            restoreSubtitle(item);
            saveRecent(item);

            // The web item bypasses the local proxy if all four hold: "adjusted" is set,
            // "remember_route" is off, the proxy is not disabled for the item, and the URL is not
            // whitelisted. It also bypasses the proxy when direct streaming is supported on both
            // sides.
            boolean adjustedRoute = PrefStore.getBoolean("adjusted", false)
                    && !PrefsUtils.getBoolean(getActivity(), "remember_route", false)
                    && !((app.browser.VideoItem) item).isProxyDisabled() && !RouteWhitelist.getInstance().isWhitelisted(item.getUrl());
            boolean directStream = ((app.browser.VideoItem) item).isDirectSupported() && CastManager.getInstance().canStreamDirectly();

            if (!adjustedRoute && !directStream) {

                item = new LocalServerMedia(item);
            }

        }

        resumePosition = new DurationStore(getActivity()).get(item.getPath());

        postCastSuccess(item.getPath());

        List<PlayItem> subtitles = null;

        if (item instanceof app.browser.VideoItem) {
            subtitles = ((app.browser.VideoItem) item).getSubtitles();
        } else {
            if (item.getOrigin() instanceof app.browser.VideoItem) {
                subtitles = ((app.browser.VideoItem) item.getOrigin()).getSubtitles();
            }
        }

        binding.subtitleDot.setVisibility(subtitles != null && subtitles.size() > 0 && !PrefStore.getBoolean("sub_clicked", false) && binding.opBtnSubtitle.isEnabled() ? View.VISIBLE : View.GONE);

        startPlayback(item);

        // Clearing first means only the latest item's retry stays pending.
        mainHandler.removeCallbacksAndMessages(null);

        if (CastManager.getInstance().isRetryEnabled()) {
            final MediaItem retryItem = item;
            mainHandler.postDelayed(() -> retryIfNotPlaying(retryItem), 5000L);
        }

        refreshControls();

        updateProgress(0L);
    }

    /**
     * Retries only once, because the handler is cleared and nothing reposts it.
     */
    private void retryIfNotPlaying(MediaItem item) {
        if (isViewActive() && !CastManager.getInstance().isPlaying()) {
            startPlayback(item);
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    private void postCastSuccess(String path) {

        CastSuccessEvent event = new CastSuccessEvent();
        event.path = path;
        EventBus.getDefault().post(event);
    }

    /**
     * Clears the old playback and sets the new current media before play, so callbacks that arrive
     * during loading see the right item.
     */
    private void startPlayback(MediaItem pi) {
        if (!isViewActive()) {
            return;
        }

        loadingFinished = false;

        AnalyticsTracker2.getInstance().logEvent("NewUserFlow", "StartLoading_v238");

        UserFlowTracker.getInstance().log("UserFlow", "StartLoading");

        if (!CastManager.getInstance().isCustomReceiver()) {
            CastManager.getInstance().getSession().setUserSwitched(true);
        }

        CastManager.getInstance().clearPlayback();
        CastManager.getInstance().setCurrentMedia(pi);

        CastManager.getInstance().setPlayerState(PlayerState.IDLE);

        CastManager.getInstance().play(new PlaybackCallback() {
            @Override
            public void onSuccess() {

                onLoadFinished();
            }

            @Override
            public void onError(ServiceCommandError error) {

            }
        });

        // Any earlier loading dialog is closed first, so only one is on screen.
        dismissLoadingDialog();

        showLoadingDialog(getString(R.string.loading));

        scheduleLoadTimeout();
    }

    /**
     * Can be reached from play success, position updates, command 9 and verifyResumeSeek. The flag
     * makes only the first call do the work.
     */
    private void onLoadFinished() {
        if (loadingFinished) {
            return;
        }

        loadingFinished = true;

        logLoadingFinished();

        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        if (mediaItem != null) {
            MediaItem originMedia = mediaItem.getOrigin();

            if (originMedia instanceof VideoItem && ((VideoItem) originMedia).isConvert()) {
                if (!convertSuccessShown) {
                    Analytics.logEvent("Convert", "Success");
                    convertSuccessShown = true;
                }
            } else if (originMedia instanceof AudioItem && ((AudioItem) originMedia).isConvert()) {
                if (!convertSuccessShown) {
                    Analytics.logEvent("Convert", "Success");
                    convertSuccessShown = true;
                }
            }
        }

        dismissLoadingDialog();

        cancelLoadTimeout();

        // On a default receiver, a load that finishes while still IDLE is treated as playing.
        if (!CastManager.getInstance().isCustomReceiver() && CastManager.getInstance().getPlayerState() == PlayerState.IDLE) {
            CastManager.getInstance().setPlayerState(PlayerState.PLAYING);
        }

        refreshControls();

        cancelConvertTask();
    }

    private void logLoadingFinished() {
        AnalyticsTracker2.getInstance().logEvent("NewUserFlow", "LoadingFinish_v238");
        UserFlowTracker.getInstance().log("UserFlow", "LoadingFinish");
        AnalyticsTracker2.getInstance().finish();
        AnalyticsTracker.getInstance().finish();
    }

    private void cancelLoadTimeout() {
        if (autoHideHandler != null) {
            autoHideHandler.removeCallbacks(autoHideTask);
            autoHideTask = null;
        }
    }

    private void logVolumeClick() {

        if (volumeTracked) {

            return;
        }

        Analytics.logEvent("Click_CastPage", "Volume");

        volumeTracked = true;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onFinished() {
    }

    /**
     * Does not stack a buffering dialog on top of the loading dialog.
     */
    @Override
    public void onBuffering() {
        if (activeDialog != null && activeDialog.isShowing()) {
            return;
        }

        showLoadingDialog(getString(R.string.buffering));
    }

    private void showLoadingDialog(final String msg) {
        View view = View.inflate(getActivity(), R.layout.dialog_cast_load_start, null);

        ((TextView) view.findViewById(R.id.text1)).setText(msg);

        ImageView imageView = view.findViewById(R.id.image);

        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }

        // If showing fails, the help link is never wired.
        try {
            activeDialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                    .setView(view)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        view.findViewById(R.id.help).setOnClickListener(this::onHelpClick);
    }

    private void onHelpClick(View v) {
        dismissLoadingDialog();

        if (!isViewActive()) {
            return;
        }

        startActivity(new Intent(getActivity(), HelpActivity.class).putExtra("anchor", "play"));
    }

    /**
     * The check reads durations and saved positions, so it runs on a worker thread.
     */
    private void checkResumePosition(String path) {
        AppExecutors.getInstance().executeWorker(() -> checkResumePrompt(path));
    }

    private void onConvertConfirmed(DialogInterface dialog, int which) {

        startConvert();
    }

    private void switchRepeatMode() {
        CastManager.getInstance().switchRepeatMode();
    }

    /**
     * Opening the picker marks subtitles as clicked, which permanently hides the subtitle dot.
     */
    private void showSubtitlePicker(MediaItem mediaItem) {
        PrefStore.putBoolean("sub_clicked", true);

        binding.subtitleDot.setVisibility(View.GONE);

        subtitlePicker = new SubtitleDialogController(getActivity());

        subtitlePicker.setListener(new SubtitleDialogController.SubtitleListener() {
            @Override
            public void onSkip() {
                int mask = 2 << 0;
                onSubtitleChosen(null);
            }

            @Override
            public void onTrackSelected(String path) {

                onSubtitleChosen(path);
            }
        });

        subtitlePicker.showSubtitleDialog(mediaItem);
    }

    private void onSubtitleConfirmed(MediaItem mediaItem, DialogInterface dialog, int which) {
        dialog.dismiss();
        showSubtitlePicker(mediaItem);
    }

    /**
     * null means the user chose no subtitle.
     */
    private void onSubtitleChosen(String option) {

        CastManager.getInstance().getSession().setUserSwitched(true);

        if (option == null) {

            clearSubtitle();

        } else {

            applySubtitle(option);
        }
    }

    /**
     * Applies only to video items, web or local origin. A default receiver needs a full recast
     * with the new subtitle path. A custom receiver switches tracks in place.
     */
    private void applySubtitle(final String path) {
        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        if (mediaItem == null) {
            return;
        }

        String mediaPath = mediaItem.getPath();

        if (mediaItem instanceof app.browser.VideoItem || mediaItem.getOrigin() instanceof VideoItem
                || mediaItem.getOrigin() instanceof app.browser.VideoItem) {
            mediaItem.setSubtitlePath(path);

            if (!CastManager.getInstance().isCustomReceiver()) {

                castMedia(mediaItem);

                PlaylistManager2.getInstance().setCurrent(mediaPath);
            } else {

                CastManager.getInstance().setSubtitleTracks(mediaItem.getTracks());
            }

        }
    }

    /**
     * Uses, in order, the duration of a local wrapped item, then CastManager's duration, then a
     * receiver fetch. Durations of 1 s or less are treated as unknown. A null or zero fetch result
     * is ignored.
     */
    private void updateDuration() {

        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        if (mediaItem != null) {
            mediaItem.getPosition();
        }

        if (mediaItem instanceof LocalServerMedia && !(mediaItem.getOrigin() instanceof app.browser.VideoItem) && mediaItem.getDuration() > 1000L) {

            onDurationChanged(mediaItem.getDuration());

            return;
        }

        long duration = CastManager.getInstance().getDuration();

        if (duration > 1000L) {

            onDurationChanged(duration);

        } else {

            CastManager.getInstance().fetchDuration(new MediaControl.DurationListener() {
                @Override
                public void onSuccess(Long object) {

                    if (object == null || object == 0) {
                        return;
                    }

                    onDurationChanged(object);
                }

                @Override
                public void onError(ServiceCommandError error) {

                }
            });
        }
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void onAudioDialogDismissed(DialogInterface dialog) {
        PrefStore.putBoolean("audio_showed", true);

        updateAudioDot();
    }

    /**
     * Persists the auto-convert choice from the convert dialog's switch.
     */
    private static void onAutoConvertChecked(CompoundButton button, boolean checked) {
        ConsentPrefs.setVConEnabled(checked);
    }

    /**
     * The argument is a relative offset in ms from onForwardClick, not an absolute position.
     */
    private void seekForward(final long position) {

        CastManager.getInstance().fastForward(position, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(ServiceCommandError error) {

            }
        });
    }

    private void seekBackward(final long position) {

        CastManager.getInstance().rewind(position, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(ServiceCommandError error) {

            }
        });
    }

    /**
     * Unlike applySubtitle, it always recasts, even on a custom receiver.
     */
    private void clearSubtitle() {

        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        if (mediaItem == null) {
            return;
        }

        String path = mediaItem.getPath();

        if (mediaItem instanceof app.browser.VideoItem || mediaItem.getOrigin() instanceof VideoItem
                || mediaItem.getOrigin() instanceof app.browser.VideoItem) {
            mediaItem.setSubtitlePath(null);

            castMedia(mediaItem);

            PlaylistManager2.getInstance().setCurrent(path);
        }
    }

    /**
     * Runs once: the flag is cleared before seeking, and nothing happens without a saved position.
     */
    private void seekIfPending() {

        if (!seeKPending || resumePosition <= 0) {
            return;
        }

        seeKPending = false;

        seekToResume(resumePosition);
    }

    /**
     * Marks the stop as user-driven, tells the receiver to stop without waiting for the reply,
     * closes the activity, and cancels any conversion.
     */
    private void stopCasting() {
        CastManager.getInstance().getSession().setUserSwitched(true);

        if (!CastManager.getInstance().isCustomReceiver()) {
            CastManager.getInstance().getSession().setUserStopped(true);
        }

        CastManager.getInstance().stop(new ResponseListener() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(ServiceCommandError error) {

            }
        });

        Activity activity = getActivity();

        if (activity != null) {
            activity.finish();
        }

        if (convertHelper.isAvailable(mediaId)) {
            ConverterHolder.Companion.cancel();
            ConverterRegistry.INSTANCE.stop();
        }
    }

    /**
     * Subtitles are offered only for media types 1 and 4. When CastManager asks for it, a
     * confirmation dialog comes first.
     */
    private void onSubtitleClick() {

        MediaItem mediaItem = CastManager.getInstance().getCurrentMedia();

        if (mediaItem == null || (mediaItem.getMediaType() != 1 && mediaItem.getMediaType() != 4)) {

            Toast.makeText(getActivity(), getString(R.string.format_not_support), Toast.LENGTH_SHORT).show();

            return;
        }

        boolean yt = CastManager.getInstance().shouldConfirmSubtitle();

        if (!yt) {

            showSubtitlePicker(mediaItem);
        } else {
            new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                    .setMessage(R.string.subtitle_enabled).setPositiveButton(R.string.ok, (dialog, which) -> onSubtitleConfirmed(mediaItem, dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Creates its own binding, and its background uses StripeLoadingDrawable.
     */
    private void showConvertingDialog() {
        if (convertDialog != null && convertDialog.isShowing()) {
            return;
        }

        LoadingDialogBinding loadingBinding = LoadingDialogBinding.inflate(LayoutInflater.from(binding.getRoot().getContext()));

        DialogHelper.applyResourceDialogStyle(convertDialog = new androidx.appcompat.app.AlertDialog.Builder(binding.getRoot().getContext())
                .setView(loadingBinding.getRoot())
                .show());

        loadingBinding.background.setBackground(new StripeLoadingDrawable());
    }

    /**
     * Skipped when the view is inactive, and the reference is then kept.
     */
    private void dismissLoadingDialog() {
        if (activeDialog != null && activeDialog.isShowing() && isViewActive()) {

            activeDialog.dismiss();
            activeDialog = null;
        }
    }

    /**
     * The reference is kept after dismissal. showConvertingDialog's isShowing check still allows a
     * new dialog.
     */
    private void dismissConvertDialog() {

        if (convertDialog != null && convertDialog.isShowing() && isViewActive()) {

            convertDialog.dismiss();
        }
    }

    @Override
    public void onPurchaseResult(int requestCode, boolean success, int code) {
    }

    /**
     * Becoming premium refreshes the convert button, starts conversion, hides ads and cancels
     * pending tasks.
     */
    @Override
    public void onStateChanged(BillingManager.BillingState billingState) {

        if (FeatureFlags.isPremium()) {
            updateConvertButton(CastManager.getInstance().getCurrentMedia());
            startConvert();

            hideAdContainer();
            cancelAdTask();
            cancelConvertTask();
        }
    }

    /**
     * Non-premium users get the paywall. Otherwise the converting dialog shows and
     * CastStartRunnable runs on a worker, or the converter download dialog opens when the
     * converter is unavailable.
     */
    private void startConvert() {

        if (!FeatureFlags.isPremium()) {
            try {
                new ConvertPremiumDialog().show(getActivity().getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }

        if (convertHelper.isAvailable(mediaId)) {

            Analytics.logEvent("Convert", "Begin");

            showConvertingDialog();

            AppExecutors.getInstance().executeWorker(new CastStartRunnable(this));
        } else {

            showConverterDownload();
        }
    }


    private void showConverterDownload() {

        convertHelper.showDownloadDialog();

        Analytics.logEvent("ConvertDownload", "Show");
    }

    private void showLoadTimeoutDialog() {
        if (!isViewActive()) {
            return;
        }

        new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setMessage(R.string.dialog_convert).setPositiveButton(R.string.duration_limit, new DialogClickForwarder(this)).setNegativeButton(R.string.give_up, new DialogClickForwarder2(this))
                .show();
    }

    /**
     * Fires 15 s after startPlayback if no load-finished signal arrived.
     */
    private void onLoadTimeout() {
        autoHideHandler.removeCallbacksAndMessages(null);

        dismissLoadingDialog();

        showLoadTimeoutDialog();
    }

    /**
     * Treats the cast as playing and posts CastSuccessEvent for the current path again.
     */
    private void onKeepWaiting(DialogInterface dialog, int which) {
        if (CastManager.getInstance().getCurrentMedia() != null) {
            postCastSuccess(CastManager.getInstance().getCurrentMedia().getPath());
        }

        dismissLoadingDialog();

        CastManager.getInstance().setPlayerState(PlayerState.PLAYING);
    }

    private void onGiveUpWaiting(DialogInterface dialog, int which) {
        dismissLoadingDialog();

        showCastFailDialog();
    }

    private void cancelAdTask() {
        if (adHandler != null && adTask != null) {
            adHandler.removeCallbacks(adTask);
            adTask = null;
        }
    }

    private void cancelConvertTask() {
        if (convertHandler != null && convertTask != null) {
            convertHandler.removeCallbacks(convertTask);
            convertTask = null;
        }
    }

    /**
     * Clears everything on the handler, so only one timeout is ever pending.
     */
    private void scheduleLoadTimeout() {

        if (autoHideHandler != null) {
            autoHideHandler.removeCallbacksAndMessages(null);

            autoHideTask = () -> onLoadTimeout();

            autoHideHandler.postDelayed(autoHideTask, 15L * 1000L);
        }
    }

    /**
     * false hides at once. true collapses the height from collapsedHeight to 0 over 200 ms, then
     * hides the banner and restores its height for the next showing. Further calls are ignored
     * until showResumePrompt resets animating.
     */
    private void hideResumeLayout(final boolean dismiss) {
        if (animating) {
            return;
        }

        if (!dismiss) {
            binding.resumeLayout.setVisibility(View.GONE);
            return;
        }

        if (binding.resumeLayout.getVisibility() == View.GONE) {
            return;
        }

        animating = true;

        if (heightAnimator != null) {
            heightAnimator.removeAllListeners();
            heightAnimator.removeAllUpdateListeners();
            heightAnimator.cancel();
        }

        binding.resumeLayout.setVisibility(View.VISIBLE);

        heightAnimator = ValueAnimator.ofFloat(collapsedHeight, dismiss ? 0 : collapsedHeight);
        heightAnimator.addUpdateListener(new AnimatorUpdateForwarder(this));
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                animation.removeAllListeners();
                binding.resumeLayout.setVisibility(dismiss ? View.GONE : View.VISIBLE);
                binding.resumeLayout.getLayoutParams().height = collapsedHeight;
                heightAnimator = null;
            }
        });
        heightAnimator.setDuration(200L);
        heightAnimator.start();
    }

    /**
     * The animated value is a Float, read back through its string form.
     */
    private void onHeightAnimationUpdate(ValueAnimator animation) {
        int parsedInt = (int) Float.parseFloat(animation.getAnimatedValue().toString());
        binding.resumeLayout.getLayoutParams().height = parsedInt;
        binding.resumeLayout.requestLayout();
    }

    /**
     * Records the banner's laid-out height. The banner is then hidden unless showResumePrompt
     * already asked for it to stay.
     */
    private void measureResumeLayout() {
        collapsedHeight = binding.resumeLayout.getMeasuredHeight();

        if (!autoHideEnabled) {
            return;
        }

        binding.resumeLayout.setVisibility(View.GONE);
    }

    /**
     * Only in full-playlist mode and for media other than type 2. Assumes current media exists.
     */
    private void showSeekHint() {

        if (CastManager.getInstance().isFullPlaylistMode() && CastManager.getInstance().getCurrentMedia().getMediaType() != 2) {

            ToastHelper.showToastRes(R.string.seek_hint);
        }
    }

    /**
     * Stops the converter, deletes its output, and retries the converted cast 3 s later if the
     * view is still active.
     */
    private void resetConverter() {

        ConverterHolder.Companion.cancel();
        ConverterRegistry.INSTANCE.stop();

        FileUtils.deleteDir(ConverterHolder.Companion.getOutputDir());

        if (!isViewActive()) {
            return;
        }

        binding.getRoot().postDelayed(() -> onConvertPrepared(), 3000L);
    }

    /**
     * An INVISIBLE banner ignores clicks. The seek result is ignored.
     */
    private void onResumeClick(final long resumePosition, View v) {

        if (binding.resumeLayout.getVisibility() == View.INVISIBLE) {
            return;
        }

        Analytics.logEvent("VideoCast_Resume", "ResumeClick");

        hideResumeLayout(true);

        CastManager.getInstance().seekTo(resumePosition, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(ServiceCommandError error) {

            }
        });
    }

    private void onResumeCloseClick(View v) {

        Analytics.logEvent("VideoCast_Resume", "ResumeClose");

        hideResumeLayout(true);
    }

    /**
     * A web item's Download button opens the playlist. Otherwise the convert dot is marked seen
     * and the user goes to the paywall, the convert dialog or straight to conversion. Which one
     * depends on premium status and the auto-convert setting.
     */
    private void onConvertButtonClick(View v) {
        Object tag = binding.convertButton.getTag();

        if (tag instanceof Boolean && (Boolean) tag) {
            showPlaylist();
            return;
        }

        Analytics.logEvent("Click_CastPage", "Convert");

        PrefStore.putBoolean("convert_dot", true);

        updateConvertButton(CastManager.getInstance().getCurrentMedia());

        cancelConvertTask();

        PrefStore.putBoolean("auto_convert_vip_shown", true);

        if (!FeatureFlags.isPremium()) {
            try {
                new ConvertPremiumDialog().show(getActivity().getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!ConsentPrefs.isVConEnabled()) {
            showConvertDialog(false);
        } else {
            startConvert();
        }
    }

    /**
     * delayShowing picks the message and skips the "Show" event. The auto-convert switch is shown
     * only when the converter is available.
     */
    private void showConvertDialog(final boolean delayShowing) {

        Context context = getContext();

        if (context == null) {
            return;
        }

        if (!delayShowing) {
            Analytics.logEvent("Convert", "Show");
        }

        ConvertDialogBinding b1 = ConvertDialogBinding.inflate(LayoutInflater.from(context));

        b1.message.setText(delayShowing ? R.string.bg_convert_msg : R.string.convert_by_post_txt);

        boolean isAutoConvert = convertHelper.isAvailable(mediaId);

        b1.autoConvert.setVisibility(isAutoConvert ? View.VISIBLE : View.GONE);
        b1.autoConvert.setChecked(ConsentPrefs.isVConEnabled());
        b1.autoConvert.setOnCheckedChangeListener(new ToggleCheckListener());

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setView(b1.getRoot())
                .setPositiveButton(R.string.convert, new HostDialogListener(this));
        int negative = R.string.cancel;
        int mask = 7 & 0;
        androidx.appcompat.app.AlertDialog dialog = builder.setNegativeButton(negative, null).show();

        DialogHelper.applyResourceDialogStyle(dialog);

        // The buttons exist only after show(), so their typeface is set afterwards.
        TextView button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Typeface typeface = Typeface.DEFAULT;
        button.setTypeface(typeface);

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(typeface);
    }

    /**
     * While the bar is dragged, gestureLayout is told to leave touches alone. Each progress step
     * is sent to the receiver, and the results are ignored.
     */
    static class VolumeBarListener implements VerticalProgressBar.OnSeekChangeListener {
        private PhotoCastController host;

        private VolumeBarListener(PhotoCastController host) {
            this.host = host;
        }

        @Override
        public void onStopTrackingTouch(VerticalProgressBar bar) {
            host.binding.gestureLayout.setDisallow(false);
        }

        @Override
        public void onProgressChanged(VerticalProgressBar bar, int progress) {
            CastManager.getInstance().setVolume(progress, new ResponseListener() {
                @Override
                public void onSuccess(Object object) {

                }

                @Override
                public void onError(ServiceCommandError error) {

                }
            });
        }

        @Override
        public void onStartTrackingTouch(VerticalProgressBar bar) {
            host.binding.gestureLayout.setDisallow(true);
        }
    }


    // Static bridges for the forwarder classes (ActivityTaskRunnable, ConfigTask, ...): each calls one
    // instance method of the controller.
    static void onVolumeHintTimeout(PhotoCastController c) { c.hideVolumeBar(); }
    static void onHeightAnimate(PhotoCastController c, ValueAnimator a) { c.onHeightAnimationUpdate(a); }
    static void clearPlaybackCache(PhotoCastController c) { c.resetConverter(); }
    static void onSubtitleLoaded(PhotoCastController c, String s) { c.applySubtitle(s); }
    static void onRemoteEvent(PhotoCastController c, PlaybackCommand cmd) { c.handleCommand(cmd); }
    static void onConvertClick(PhotoCastController c, View v) { c.onConvertButtonClick(v); }
    static void onControlsClicked(PhotoCastController c, View v) { c.onHintOverlayClick(v); }
    static void handleViewClick(PhotoCastController c, View v) { c.onHelpClick(v); }
    static void onLayoutMeasured(PhotoCastController c) { c.measureResumeLayout(); }
    static boolean onTouchDispatch(PhotoCastController c, View v, MotionEvent e) { return c.onVolumeTouch(v, e); }
    static void onRetryClicked(PhotoCastController c) { c.onConvertPrepared(); }
    static void runDeferredTask(PhotoCastController c) { c.onLoadTimeout(); }
    static void onSeekStatic(PhotoCastController c, long t) { c.seekAndVerify(t); }
    static void updateSeekBarAlpha(PhotoCastController c) { c.restoreSeekBarAlpha(); }
    static void onResumeClicked(PhotoCastController c, DialogInterface d, int w) { c.onKeepWaiting(d, w); }
    static void onStopDialogConfirm(PhotoCastController c, DialogInterface d, int w) { c.onGiveUpWaiting(d, w); }
    static void onHelpButtonClicked(PhotoCastController c, DialogInterface d, int w) { c.openHelp(d, w); }
    static void onDialogDismissed(PhotoCastController c, DialogInterface d, int w) { c.dismissIfActive(d, w); }
    static void onRetryConvert(PhotoCastController c, DialogInterface d, int w) { c.onConvertConfirmed(d, w); }
    static void onConvertChosen(PhotoCastController c, MediaItem m, DialogInterface d, int w) { c.onSubtitleConfirmed(m, d, w); }
    static void onAudioHintDismiss(PhotoCastController c, DialogInterface d) { c.onAudioDialogDismissed(d); }
    static void onDismissClicked(Dialog d, View v) { dismissDialog(d, v); }
    static void onAutoConvertToggled(CompoundButton b, boolean on) { onAutoConvertChecked(b, on); }
    static void onResolutionPicked(PhotoCastController c, ResolutionListFragment f, int i) { c.onResolutionSelected(f, i); }
    static void handleItemClick(PhotoCastController c, long pos, View v) { c.onResumeClick(pos, v); }
    static void handleMediaResult(PhotoCastController c, MediaItem m) { c.onWebMediaResolved(m); }
}
