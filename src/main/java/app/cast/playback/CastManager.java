/*
 * Holds one shared cast session: the connected device, its player, control and volume
 * capabilities, the item being cast, its position and its play state, and passes changes on to
 * registered listeners. Each playback command takes one of two routes. A device whose id is
 * BrowserCast gets numbered CommandFactory commands through CommandRouter. Any other device gets
 * calls on its MediaControl, MediaPlayer or VolumeControl, but only when isReady or canControl
 * allows them. setDevice comes before startCast, which launches the item and, through
 * LaunchCallback, attaches the returned control and rebuilds the PositionTimer, whose ticks arrive
 * in onPositionChanged and onDurationChanged. Play-state changes are posted to the main thread
 * through StateChangeTask, and positions are saved on the IO executor through SaveHistoryTask.
 */
package app.cast.playback;

import analytics.Analytics;
import app.cast.command.CommandFactory;
import app.cast.command.CommandRouter;
import app.cast.command.PlaybackCommand;
import app.cast.connect.CastConnectManager;
import app.cast.connect.PositionTimer;
import app.cast.connect.TimeListener;
import app.cast.devicelist.AvailableDevice;
import app.cast.devicelist.DurationStore;
import app.cast.devicelist.PlaylistManager2;
import app.concurrent.AppExecutors;
import app.concurrent.AppPrefs;
import app.concurrent.DeviceBrands;
import app.concurrent.PrefStore;
import app.convert.ConverterHolder;
import app.media.AudioItem;
import app.media.ImageItem;
import app.media.VideoItem;

import androidx.lifecycle.LifecycleOwner;

import com.torsavia.cast.core.core.MediaInfo;
import com.torsavia.cast.core.core.SubtitleInfo;
import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.service.CastService;
import com.torsavia.cast.core.service.capability.MediaControl;
import com.torsavia.cast.core.service.capability.MediaPlayer;
import com.torsavia.cast.core.service.capability.VolumeControl;
import com.torsavia.cast.core.service.capability.listeners.ResponseListener;
import com.torsavia.cast.core.service.command.ServiceCommandError;
import com.torsavia.cast.core.service.sessions.LaunchSession;
import com.torsavia.cast.xcast.XCastContextWrapper;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CastManager implements TimeListener {
    /**
     * Created eagerly; with the constructor private, getInstance is the only way to reach a
     * CastManager.
     */
    private static final CastManager instance = new CastManager();
    private static final String TAG = CastManager.class.getSimpleName();

    private final List<QueueListener> queueListeners;

    /**
     * Fed only by notifyStateChanged, so listeners added with addStateListener hear a change only
     * when applyPlayState lets it through.
     */
    private final StateDispatcher stateReporter = new StateDispatcher();

    public long getLastPosition() {
        return lastPosition;
    }

    /**
     * Fed by setVolume, which the device volume subscription and outside callers both drive.
     */
    private final ProgressListenerList volumeHolder = new ProgressListenerList();

    private final ToggleState rateTracker = new ToggleState();

    /**
     * Position and duration listeners; onPositionChanged and onDurationChanged forward each tick
     * to every one of them.
     */
    private final List<TimeListener> listeners;

    private final CastConnectManager presenter = new CastConnectManager();

    /**
     * Receives every PlaybackCommand passed to onMediaEvent, after that method's own checks.
     */
    private final List<MediaEventListener> eventListeners;

    private MediaItem currentMedia;

    /**
     * Takes the old currentMedia on each setCurrentMedia call, even when null is being set;
     * resetState clears currentMedia without touching this.
     */
    private MediaItem previousMedia;

    private ConnectableDevice device;

    private MediaPlayer mediaPlayer;

    private MediaControl mediaControl;

    private VolumeControl volumeControl;

    private LaunchSession launchSession;


    /**
     * The level as the device reports it, in the fraction form that setVolumeLevel produces by
     * dividing a percent by 100.
     */
    private float volume;

    /**
     * Set together with volume in setVolume, as that fraction times 100, truncated.
     */
    private int volumePercent;

    private PositionTimer timer;
    /**
     * Last non-zero position from the timer; while it is zero, reportPosition saves nothing.
     */
    private long lastPosition;

    private MediaSession playlist;
    /**
     * True from startCast until the first positive position tick or a media event of type 1,
     * whichever comes first, so the success analytics fire once per cast.
     */
    private boolean pendingVideoCast;

    /**
     * Written by applyPlayState on the main thread, and directly by resetState.
     */
    private PlayerState playState = PlayerState.IDLE;

    private final PlayModeController progress = new PlayModeController();

    /**
     * Only stored and read back here; it starts true.
     */
    private boolean autoPlay = true;

    /**
     * Raw map from path to Long. cacheValue clears it before each put, so it holds at most one
     * entry; every access locks on the map itself.
     */
    private final HashMap valueCache = new HashMap();
    /**
     * False until runWhenStarted reads the preference.
     */
    private boolean convertNewMethod = false;

    private CastManager() {
        listeners = new ArrayList<>();
        eventListeners = new ArrayList<>();
        queueListeners = new ArrayList<>();
    }

    /**
     * Play-state updates are subscribed only when the device is ready and a control exists. With
     * rebuildTimer true, as after a launch, the position timer is rebuilt so it polls the new
     * control.
     */
    private void attachMediaControl(MediaControl mediaControl, boolean rebuildTimer) {
        this.mediaControl = mediaControl;
        if (canControl()) {
            this.mediaControl.subscribePlayState(new MediaControl.PlayStateListener() {
                @Override
                public void onSuccess(MediaControl.PlayStateStatus state) {
                    handlePlayState(state);
                }

                @Override
                public void onError(ServiceCommandError error) {
                    Log.d(TAG, "onError: " + error.getMessage());
                }
            });
        }
        if (rebuildTimer) {
            restartTimer();
        }
    }

    /**
     * The field is set even to null. Browser cast gets no subscription; with a real control, each
     * reported level goes through setVolume, so volume, volumePercent and the volume listeners
     * follow the device.
     */
    private void attachVolumeControl(VolumeControl newVolumeControl) {
        volumeControl = newVolumeControl;
        if (hasVolumeControl()) {
            if (isBrowserCast()) return;
            volumeControl.subscribeVolume(
                    new VolumeControl.VolumeListener() {
                        @Override
                        public void onSuccess(Float volume) {
                            setVolume(volume);
                        }

                        @Override
                        public void onError(ServiceCommandError error) {
                            Log.d(TAG, "onError: " + error.getMessage());
                        }
                    });
        }
    }

    /**
     * runSaveHistory and runApplyPlayState let SaveHistoryTask and StateChangeTask reach the
     * private saveHistory and applyPlayState.
     */
    public static void runSaveHistory(CastManager castManager, MediaItem mediaItem, long position, long duration) {
        castManager.saveHistory(mediaItem, position, duration);
    }

    public static void runApplyPlayState(CastManager castManager, PlayerState playerState) {
        castManager.applyPlayState(playerState);
    }

    static boolean readConvertNewMethod(CastManager castManager) {
        return castManager.convertNewMethod;
    }

    static MediaItem peekCurrentMedia(CastManager castManager) {
        return castManager.currentMedia;
    }

    static void onPlayStateStatus(CastManager castManager,
                                  MediaControl.PlayStateStatus playStateStatus) {
        castManager.handlePlayState(playStateStatus);
    }

    /**
     * LaunchCallback uses this, with rebuildTimer true, to attach the control a launch returns.
     */
    static void applyMediaControl(CastManager castManager,
                                  MediaControl mediaControl, boolean rebuildTimer) {
        castManager.attachMediaControl(mediaControl, rebuildTimer);
    }

    /**
     * True when the item, or its wrapped original, is either of the two VideoItem types; null
     * media gives false.
     */
    private boolean isVideoMedia() {
        return (this.currentMedia instanceof VideoItem)
                || (this.currentMedia != null
                        && (this.currentMedia.getOriginal() instanceof VideoItem))
                || (this.currentMedia instanceof app.browser.VideoItem)
                || (this.currentMedia != null
                        && (this.currentMedia.getOriginal() instanceof app.browser.VideoItem));
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Adds one to the stored RateCastCount per call, only while getBooleanOrTrue for hasRated
     * returns false; onPositionChanged calls it once per successful cast.
     */
    private void incrementRateCount() {
        if (!AppPrefs.getBooleanOrTrue("hasRated", false)) {
            AppPrefs.putInt2(
                    "RateCastCount", AppPrefs.getIntValue("RateCastCount", 0) + 1);
        }
    }

    /**
     * Tests only that the item, or its original, is a browser VideoItem whose isLive is true.
     */
    private boolean isYoutubeMedia() {
        return (this.currentMedia instanceof app.browser.VideoItem
                        && ((app.browser.VideoItem) this.currentMedia).isLive())
                || (this.currentMedia != null
                        && (this.currentMedia.getOriginal() instanceof app.browser.VideoItem)
                        && ((app.browser.VideoItem) this.currentMedia.getOriginal()).isLive());
    }

    /**
     * Runs on the IO executor with the position and duration reported. A position of 0 leaves
     * history untouched. The position is kept unless it lies within 2000 of the duration. For
     * example, with duration 60000, position 58500 leaves a gap of 1500 and the entry is removed,
     * while position 50000 leaves 10000 and is saved. An unknown duration (<= 0) always saves.
     */
    private void saveHistory(MediaItem mediaItem, long position, long duration) {
        if (position == 0) {
            return;
        }
        if (duration <= 0
                || duration - position > 2000) {
            new DurationStore(XCastContextWrapper.getAppContext())
                    .save(mediaItem.getFilePath(), position);
        } else {
            new DurationStore(XCastContextWrapper.getAppContext())
                    .remove(mediaItem.getFilePath());
        }
    }

    /**
     * The change reaches state listeners only when the state differs and the previous one was not
     * STOPPED. For example, STOPPED then PLAYING is applied silently, while PLAYING then PAUSED is
     * dispatched.
     */
    private void applyPlayState(PlayerState playerState) {
        PlayerState previousState = playState;
        playState = playerState;
        if (playerState != previousState
                && previousState != PlayerState.STOPPED) {
            notifyStateChanged();
        }
        // Any STOPPED, even a repeated one, runs a pending stop listener. The field is cleared
        // before the call, so the listener fires once, and a listener set from inside it survives.
        if (playerState == PlayerState.STOPPED && onStopListener != null) {
            Runnable stopListener = onStopListener;
            onStopListener = null;
            stopListener.run();
        }
    }

    private void notifyPosition(long position) {
        List<TimeListener> listeners = this.listeners;
        Iterator<TimeListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPositionChanged(position);
        }
    }

    private void notifyStateChanged() {
        PlayerState playerState = playState;
        StateDispatcher stateReporter = this.stateReporter;
        stateReporter.dispatchState(playerState);
    }

    /**
     * Maps each SDK status one to one onto PlayerState and posts it; any other status becomes
     * UNKNOWN. Nothing is applied here, because postPlayState defers to the main thread.
     */
    private void handlePlayState(MediaControl.PlayStateStatus playStateStatus) {
        switch (playStateStatus) {
            case Idle:
                postPlayState(PlayerState.IDLE);
                break;
            case Playing:
                postPlayState(PlayerState.PLAYING);
                break;
            case Paused:
                postPlayState(PlayerState.PAUSED);
                break;
            case Buffering:
                postPlayState(PlayerState.BUFFERING);
                break;
            case Finished:
                postPlayState(PlayerState.FINISHED);
                break;
            case ERROR:
                postPlayState(PlayerState.ERROR);
                break;
            case COMPLETED:
                postPlayState(PlayerState.COMPLETED);
                break;
            case STOPPED:
                postPlayState(PlayerState.STOPPED);
                break;
            default:
                postPlayState(PlayerState.UNKNOWN);
        }
    }

    private void notifyVolume(float v) {
        ProgressListenerList volumeHolder = this.volumeHolder;
        volumeHolder.dispatchProgress(v);
    }

    public static CastManager getInstance() {
        return instance;
    }

    /**
     * Called on every position tick, on stop and from onMediaEvent. It saves only when a position
     * is known and the item has a file path, and always does so off the main thread, with the
     * position and duration of the moment it is called.
     */
    private void reportPosition() {
        MediaItem currentMedia = getCurrentMedia();
        if (lastPosition > 0
                && currentMedia != null
                && currentMedia.getFilePath() != null) {
            // getDuration2 is read at this moment, so a duration learned later is not part of this
            // save.
            AppExecutors.getInstance()
                    .executeIo(new SaveHistoryTask(this, currentMedia, lastPosition, getDuration2()));
        }
    }

    public MediaItem getCurrentMedia() {
        return this.currentMedia;
    }

    public void setLastPosition(long position) {
        this.lastPosition = position;
    }

    public ConnectableDevice getDevice() {
        return device;
    }

    /**
     * Example: 0.456 gives volumePercent 45, because the int cast truncates rather than rounds.
     */
    public void setVolume(float v) {
        volume = v;
        volumePercent = (int) (v * 100.0f);
        notifyVolume(v);
    }

    /**
     * Zero without an item; otherwise whatever the item holds, which onDurationChanged keeps up to
     * date.
     */
    public long getDuration2() {
        MediaItem mediaItem = currentMedia;
        return mediaItem == null ? 0 : mediaItem.getDuration();
    }

    /**
     * Null clears the item and returns, with nothing marked recent or logged. For any other item,
     * the first matching branch logs one CastContent category, checking the item and its original
     * in turn: browser video, then VideoItem, AudioItem and ImageItem. An item that matches none
     * logs nothing.
     */
    public void setCurrentMedia(MediaItem mediaItem) {
        previousMedia = currentMedia;
        currentMedia = mediaItem;
        if (mediaItem != null) {
            PlaylistManager2.getInstance()
                    .markRecent(mediaItem.getFilePath());
        }
        if (mediaItem == null) return;
        if ((mediaItem instanceof app.browser.VideoItem)
                || (mediaItem.getOriginal() instanceof app.browser.VideoItem)) {
            // A live browser item also logs IPTV or Web below, so it produces two events.
            if (((mediaItem instanceof app.browser.VideoItem)
                            && ((app.browser.VideoItem) mediaItem).isLive())
                    || ((mediaItem.getOriginal() instanceof app.browser.VideoItem)
                            && ((app.browser.VideoItem) mediaItem.getOriginal())
                                    .isLive())) {
                Analytics.logEvent("CastContent", "Youtube");
            }
            if (((mediaItem instanceof app.browser.VideoItem)
                            && ((app.browser.VideoItem) mediaItem).isPreferred())
                    || ((mediaItem.getOriginal() instanceof app.browser.VideoItem)
                            && ((app.browser.VideoItem) mediaItem.getOriginal())
                                    .isPreferred())) {
                Analytics.logEvent("CastContent", "IPTV");
            } else {
                Analytics.logEvent("CastContent", "Web");
            }
        } else if ((mediaItem instanceof VideoItem)
                || (mediaItem.getOriginal() instanceof VideoItem)) {
            Analytics.logEvent("CastContent", "Video");
        } else if ((mediaItem instanceof AudioItem)
                || (mediaItem.getOriginal() instanceof AudioItem)) {
            Analytics.logEvent("CastContent", "Audio");
        } else if ((mediaItem instanceof ImageItem)
                || (mediaItem.getOriginal() instanceof ImageItem)) {
            Analytics.logEvent("CastContent", "Photo");
        }
    }

    @Override
    public void onDurationChanged(long position) {
        if (position == 0) return;
        if (currentMedia != null) {
            currentMedia.setDuration(position);
        }
        List<TimeListener> list = listeners;
        Iterator<TimeListener> iterator = list.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDurationChanged(position);
        }
    }

    /**
     * Null only clears the device field and returns, leaving the player, control and volume fields
     * as they are.
     */
    public void setDevice(ConnectableDevice connectableDevice) {
        this.device = connectableDevice;
        if (connectableDevice == null) {
            return;
        }
        MediaPlayer mediaPlayer = device.getCapability(MediaPlayer.class);
        this.mediaPlayer = mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.subscribeMediaInfo(
                    new MediaPlayer.MediaInfoListener() {
                        @Override
                        public void onSuccess(MediaInfo mediaInfo) {
                            if (currentMedia == null) {
                                return;
                            }
                            // A duration is fetched only when neither the item nor its original,
                            // taken as an app.media.MediaItem, already has a positive duration; a
                            // null fetch result is ignored.
                            if ((currentMedia instanceof app.media.MediaItem
                                            && currentMedia.getDuration() > 0)
                                    || (currentMedia.getOriginal() instanceof app.media.MediaItem
                                            && currentMedia.getOriginal().getDuration()
                                                    > 0)) {
                                return;
                            }
                            fetchDuration(
                                    new MediaControl.DurationListener() {
                                        @Override
                                        public void onSuccess(Long aLong) {
                                            if (aLong != null) {
                                                onDurationChanged(aLong);
                                            }
                                        }

                                        @Override
                                        public void onError(
                                                ServiceCommandError error) {}
                                    });
                        }

                        @Override
                        public void onError(ServiceCommandError error) {}
                    });
        }
        attachVolumeControl(connectableDevice.getCapability(VolumeControl.class));
        MediaControl mediaControl = connectableDevice.getCapability(MediaControl.class);
        // Anything playing on the newly set device is stopped before its control is attached. The
        // timer is not rebuilt here (rebuildTimer false).
        if (mediaControl != null) {
            mediaControl.stop(null);
        }
        attachMediaControl(mediaControl, false);
    }

    public void fetchDuration(MediaControl.DurationListener durationListener) {
        // Browser cast sends a type 10 command and does not call the listener here. With neither
        // browser cast nor a usable control, nothing is sent and the listener is never called.
        if (isBrowserCast()) {
            CommandRouter.getInstance()
                    .execute(
                            new CommandFactory.Builder()
                                    .media(currentMedia)
                                    .type(10)
                                    .build());
        } else if (canControl()) {
            this.mediaControl.getDuration(durationListener);
        }
    }

    public void setProgressValue(int value) {
        progress.setIndex(value);
    }

    public PlayModeController.RepeatMode getProgress() {
        return progress.getMode();
    }

    public void fetchPosition(MediaControl.PositionListener positionListener) {
        // Same routing as fetchDuration, with type 11; that is the type onMediaEvent answers with
        // a save.
        if (isBrowserCast()) {
            CommandRouter.getInstance()
                    .execute(
                            new CommandFactory.Builder()
                                    .media(currentMedia)
                                    .type(11)
                                    .build());
        } else if (canControl()) {
            this.mediaControl.getPosition(positionListener);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public MediaItem getPreviousMedia() {
        return this.previousMedia;
    }

    public void setLaunchSession(LaunchSession launchSession) {
        this.launchSession = launchSession;
    }

    /**
     * A key that was never cached, or that a later cacheValue evicted, gives 0: the null cannot
     * unbox to long, and that exception is caught and printed.
     */
    public long getCachedValue(String key) {
        try {
            synchronized (this.valueCache) {
                return (Long) this.valueCache.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The state is not yet applied when this returns; getPlayState keeps the old value until
     * StateChangeTask runs on the main thread.
     */
    public void postPlayState(PlayerState playerState) {
        AppExecutors.getInstance()
                .runOnMain(new StateChangeTask(this, playerState));
    }

    public String getServiceNames() {
        // Browser cast returns its fixed label before the device is consulted. The isX checks
        // below match substrings of this string, so a device with several services can pass more
        // than one of them.
        if (isBrowserCast()) {
            return "BrowserCast";
        }
        if (this.device == null) {
            return null;
        }
        return this.device.getConnectedServiceNames();
    }

    /**
     * percent 30 becomes 0.3 for the device. Browser cast sends type 4 with the raw percent and
     * never calls responseListener; without a volume control the listener gets an error, so it
     * must not be null then.
     */
    public void setVolumeLevel(int percent, ResponseListener responseListener) {
        if (isBrowserCast()) {
            HashMap map = new HashMap();
            map.put("volume", percent);
            CommandRouter.getInstance()
                    .execute(
                            new CommandFactory.Builder()
                                    .type(4)
                                    .media(currentMedia)
                                    .params(map)
                                    .build());
        } else if (hasVolumeControl()) {
            volumeControl.setVolume(((float) percent) * 1.0f / 100f, responseListener);
        } else {
            responseListener.onError(new ServiceCommandError("Not supported!"));
        }
    }

    public MediaSession getPlaylist() {
        return playlist;
    }

    public PlayerState getPlayState() {
        return this.playState;
    }

    /**
     * The old timer is paused and released before any replacement. The new one is bound to the
     * mediaControl held at this moment, which is why LaunchCallback calls this again once the
     * launched control is attached. It is neither resumed nor given a listener here; resumeTimer
     * does both.
     */
    public void restartTimer() {
        PositionTimer positionTimer = this.timer;
        if (positionTimer != null) {
            positionTimer.pause();
            this.timer.release();
        }
        if (canControl() || isBrowserCast()) {
            this.timer = new PositionTimer(this.mediaControl);
        }
    }

    public ToggleState getRateTracker() {
        return rateTracker;
    }

    /**
     * Sets this manager as the listener before resuming, so ticks arrive in onPositionChanged;
     * stopTimer undoes both steps.
     */
    public void resumeTimer() {
        PositionTimer positionTimer = this.timer;
        if (positionTimer != null) {
            positionTimer.setListener(this);
            this.timer.resume();
        }
    }

    /**
     * Browser cast sends type 4 with volume -1 instead of calling the listener; other devices ask
     * their control. Without any volume control, nothing happens.
     */
    public void fetchVolume(VolumeControl.VolumeListener volumeListener) {
        if (hasVolumeControl()) {
            if (isBrowserCast()) {
                HashMap map = new HashMap();
                map.put("volume", -1);
                CommandRouter.getInstance()
                        .execute(
                                new CommandFactory.Builder()
                                        .type(4)
                                        .media(currentMedia)
                                        .params(map)
                                        .build());
                return;
            }
            this.volumeControl.getVolume(volumeListener);
        }
    }

    /**
     * STOPPED is posted and the timer stopped first, so no further ticks arrive. reportPosition
     * must run before lastPosition is zeroed and the item cleared, because it checks and hands on
     * both. The cleared item moves to previousMedia.
     */
    public void stopPlayback(ResponseListener responseListener) {
        postPlayState(PlayerState.STOPPED);
        stopTimer();
        if (isBrowserCast()) {
            CommandRouter.getInstance()
                    .execute(
                            new CommandFactory.Builder()
                                    .type(3)
                                    .media(currentMedia)
                                    .build());
        } else if (canControl()) {
            this.mediaControl.stop(responseListener);
        }
        reportPosition();
        setLastPosition(0);
        setCurrentMedia(null);
        MediaCache.getInstance().clear();
    }

    /**
     * BUFFERING does not count, so an item that is still loading reads as inactive.
     */
    public boolean isActive() {
        return currentMedia != null
                && (this.playState == PlayerState.PAUSED
                        || this.playState == PlayerState.PLAYING);
    }

    /**
     * The timer is paused, not released, so resumeTimer can start the same timer again.
     */
    public void stopTimer() {
        PositionTimer positionTimer = this.timer;
        if (positionTimer != null) {
            positionTimer.setListener(null);
            this.timer.pause();
        }
    }

    /**
     * Moves the controller on to its next mode.
     */
    public void resetProgress() {
        progress.nextMode();
    }

    public void addEventListener(MediaEventListener mediaEventListener) {
        this.eventListeners.add(mediaEventListener);
    }

    /**
     * Each of these service checks gives false when getServiceNames is null, which is the case
     * with no device; browser cast matches none of them.
     */
    public boolean isAirPlay() {
        String serviceNames = getServiceNames();
        return serviceNames != null && serviceNames.contains("AirPlay");
    }

    public void addQueueListener(QueueListener queueListener) {
        queueListeners.add(queueListener);
    }

    public boolean isBrowserCast() {
        return device != null && device.getId().equals("BrowserCast");
    }

    public void removeProgressObserver(PlayModeController.ModeChangeListener modeChangeListener) {
        progress.removeListener(modeChangeListener);
    }

    public boolean isChromecast() {
        String serviceNames = getServiceNames();
        return serviceNames != null && serviceNames.contains("Chromecast");
    }

    public void removeStateListener(PlaybackListener playbackListener) {
        StateDispatcher stateReporter = this.stateReporter;
        stateReporter.removeListener(playbackListener);
    }

    /**
     * Browser cast counts as connected whatever its device reports.
     */
    public boolean isConnected() {
        return isBrowserCast()
                ? true
                : this.device == null ? false : this.device.isConnected();
    }

    public void removeListener(TimeListener timeListener) {
        listeners.remove(timeListener);
    }

    public boolean isDlna() {
        String serviceNames = getServiceNames();
        return serviceNames != null && serviceNames.contains("DLNA");
    }

    public void removeVolumeListener(ProgressListener progressListener) {
        ProgressListenerList volumeHolder = this.volumeHolder;
        volumeHolder.removeListener(progressListener);
    }

    /**
     * Only the original is checked, and only a local VideoItem or AudioItem counts. An item that
     * is itself a VideoItem but wraps some other original gives false.
     */
    public boolean isAudioOrVideo() {
        if (this.currentMedia == null) {
            return false;
        }
        return ((currentMedia.getOriginal() instanceof VideoItem)
                        && currentMedia.getOriginal().isLocal())
                || ((currentMedia.getOriginal() instanceof AudioItem)
                        && currentMedia.getOriginal().isLocal());
    }

    public void removeEventListener(MediaEventListener mediaEventListener) {
        eventListeners.remove(mediaEventListener);
    }

    public boolean isFireTv() {
        String serviceNames = getServiceNames();
        return serviceNames != null && serviceNames.contains("FireTV");
    }

    public void removeQueueListener(QueueListener queueListener) {
        queueListeners.remove(queueListener);
    }

    public boolean isPhoto() {
        return (currentMedia instanceof ImageItem)
                || (currentMedia != null
                        && (currentMedia.getOriginal() instanceof ImageItem));
    }

    /**
     * The convert_new_method preference, read with true as its fallback, is re-read on every call.
     * The converter callback gets weak references, so registering it does not keep the lifecycle
     * owner or the runnable reachable.
     */
    public void runWhenStarted(LifecycleOwner lifecycleOwner, Runnable runnable) {
        convertNewMethod = PrefStore.getBoolean("convert_new_method", true);
        ConverterHolder.Companion.setListener2(
                new PlaybackCallback.ConverterCallback(
                        this,
                        new WeakReference<>(lifecycleOwner),
                        new WeakReference<>(runnable)));
    }

    public boolean isNetcast() {
        String serviceNames = getServiceNames();
        return serviceNames != null && serviceNames.contains("Netcast TV");
    }

    public boolean isConvertNewMethod() {
        return convertNewMethod;
    }

    public boolean isPlaying() {
        return playState == PlayerState.PLAYING;
    }

    /**
     * Browser cast is always ready. Any other device needs a live connection and the MediaPlayer
     * capability that setDevice stores.
     */
    public boolean isReady() {
        return isBrowserCast()
                ? true
                : this.device == null
                        ? false
                        : this.device.isConnected() && this.mediaPlayer != null;
    }

    /**
     * Also needs the MediaControl, which setDevice or a successful launch attaches.
     */
    public boolean canControl() {
        return isReady() && this.mediaControl != null;
    }

    public boolean isRoku() {
        String serviceNames = getServiceNames();
        return serviceNames != null && serviceNames.contains("Roku");
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean hasVolumeControl() {
        return volumeControl != null || isBrowserCast();
    }

    public boolean isWebOs() {
        String serviceNames = getServiceNames();
        return serviceNames != null && serviceNames.contains("webOS TV");
    }

    public void bindActivity(Activity activity) {
        presenter.attachActivity(activity);
    }

    /**
     * Only browser cast gets a command, of type 8; on other devices the call does nothing.
     */
    public void sendSubtitle(SubtitleInfo subtitleInfo) {
        if (!isBrowserCast()) return;
        CommandRouter.getInstance()
                .execute(
                        new CommandFactory.Builder()
                                .type(8)
                                .media(currentMedia)
                                .build());
    }

    /**
     * Sessions from CastService, and any session on a Samsung device, are left in place, field
     * included. Otherwise only webOS and DLNA sessions are closed on the device; for the rest the
     * reference is simply dropped.
     */
    public void closeLaunchSession() {
        if (this.launchSession != null) {
            if (this.launchSession.getService()
                    instanceof CastService) return;
            if (DeviceBrands.isSamsung(device)) return;
            if (isWebOs() || isDlna()) {
                this.launchSession.close(null);
            }
            this.launchSession = null;
        }
    }

    /**
     * Browser cast passes the step as space in a type 5 command. webOS, AirPlay and Netcast use
     * the device's own fastForward and ignore space. Other devices read the position and seek to
     * the sum: position 5000 with space 10000 seeks to 15000. A failed position read does nothing.
     */
    public void seekForward(long space, ResponseListener listener) {
        if (isBrowserCast()) {
            HashMap map = new HashMap();
            map.put("space", space);
            CommandRouter.getInstance()
                    .execute(
                            new CommandFactory.Builder()
                                    .type(5)
                                    .media(currentMedia)
                                    .params(map)
                                    .build());
        } else if (isWebOs() || isAirPlay() || isNetcast()) {
            fastForward(listener);
        } else {
            fetchPosition(
                    new MediaControl.PositionListener() {
                        @Override
                        public void onSuccess(Long position) {
                            seekTo(position + space, listener);
                        }

                        @Override
                        public void onError(ServiceCommandError error) {}
                    });
        }
    }

    /**
     * lastPosition is zeroed even when the device is not ready; in that case nothing else happens
     * and callback is never called. CommandRouter.cancelAll runs before either branch.
     */
    public void startCast(PlaybackCallback callback) {
        lastPosition = 0;
        if (isReady()) {
            stopTimer();
            CommandRouter.getInstance().cancelAll();
            // Browser cast sends a type 9 command and rebuilds the timer at once, never touching
            // the launch session or the callback.
            if (isBrowserCast()) {
                pendingVideoCast = true;
                if (isVideoMedia()) {
                    Analytics.logEvent(
                            "CastSuccessRate",
                            "CastVideo/" + getServiceNames());
                    if (isYoutubeMedia()) {
                        Analytics.logEvent("YoutubeParsing", "CastVideo");
                    }
                }
                CommandRouter.getInstance()
                        .execute(
                                new CommandFactory.Builder()
                                        .type(9)
                                        .media(currentMedia)
                                        .build());
                restartTimer();
                return;
            }
            closeLaunchSession();
            // A photo goes to displayImage without a timer rebuild or the pending flag, so no
            // success analytics fire for it.
            if (isPhoto()) {
                mediaPlayer.displayImage(
                        new MediaInfoFactory().createMediaInfo(currentMedia),
                        new LaunchCallback(this, callback));
            } else {
                // The timer is rebuilt against the current control before the launch, and
                // LaunchCallback rebuilds it again with the control the launch returns.
                rateTracker.setShuffleEnabled(false);
                restartTimer();
                pendingVideoCast = true;
                if (isVideoMedia()) {
                    Analytics.logEvent(
                            "CastSuccessRate",
                            "CastVideo/" + getServiceNames());
                    if (isYoutubeMedia()) {
                        Analytics.logEvent("YoutubeParsing", "CastVideo");
                    }
                }
                mediaPlayer.playMedia(
                        new MediaInfoFactory().createMediaInfo(currentMedia),
                        false,
                        new LaunchCallback(this, callback));
            }
        }
    }

    /**
     * Mirrors seekForward. The target is clamped at zero: position 3000 with space 10000 passes 0
     * to seekTo.
     */
    public void seekBackward(long space, ResponseListener listener) {
        if (isBrowserCast()) {
            HashMap map = new HashMap();
            map.put("space", space);
            CommandRouter.getInstance()
                    .execute(
                            new CommandFactory.Builder()
                                    .type(6)
                                    .media(currentMedia)
                                    .params(map)
                                    .build());
        } else if (isWebOs() || isAirPlay() || isNetcast()) {
            rewind(listener);
        } else {
            fetchPosition(
                    new MediaControl.PositionListener() {
                        @Override
                        public void onSuccess(Long position) {
                            seekTo(Math.max(0, position - space), listener);
                        }

                        @Override
                        public void onError(ServiceCommandError error) {}
                    });
        }
    }

    /**
     * Forwards to presenter.connect; connect below is its alias.
     */
    public void showSubtitle(AvailableDevice availableDevice, boolean autoConnect) {
        presenter.connect(availableDevice, autoConnect);
    }

    /**
     * The previous session is released before it is replaced. The new session is what getPlaylist
     * returns until the next call or clearPlaylist.
     */
    public MediaSession setPlaylist(List list) {
        MediaSession mediaSession = this.playlist;
        if (mediaSession != null) {
            mediaSession.release();
        }
        this.playlist = new MediaSession(list);
        return this.playlist;
    }

    /**
     * Browser cast sends type 2; other devices need canControl, and without it the listener is
     * never called.
     */
    public void pause(ResponseListener responseListener) {
        if (isBrowserCast()) {
            CommandRouter.getInstance()
                    .execute(
                            new CommandFactory.Builder()
                                    .type(2)
                                    .media(currentMedia)
                                    .build());
        } else if (canControl()) {
            this.mediaControl.pause(responseListener);
        }
    }

    public void clearPlaylist() {
        MediaSession mediaSession = this.playlist;
        if (mediaSession != null) {
            mediaSession.release();
            this.playlist = null;
        }
    }

    /**
     * Browser cast sends type 1; other devices need canControl, as with pause.
     */
    public void play(ResponseListener responseListener) {
        if (isBrowserCast()) {
            CommandRouter.getInstance()
                    .execute(
                            new CommandFactory.Builder()
                                    .type(1)
                                    .media(currentMedia)
                                    .build());
        } else if (canControl()) {
            this.mediaControl.play(responseListener);
        }
    }

    public void unbindActivity() {
        presenter.detachActivity();
    }

    /**
     * Null keys are ignored. Caching path B after path A evicts A, so getCachedValue(A) then
     * returns 0.
     */
    public void cacheValue(String key, long value) {
        if (key == null) return;
        synchronized (this.valueCache) {
            this.valueCache.clear();
            valueCache.put(key, value);
        }
    }

    /**
     * Afterwards isBrowserCast, isReady and canControl all read false; the item, play state and
     * timer are kept.
     */
    public void disconnect() {
        device = null;
        mediaControl = null;
        mediaPlayer = null;
        presenter.disconnect();
    }

    public void addProgressObserver(PlayModeController.ModeChangeListener modeChangeListener) {
        progress.addListener(modeChangeListener);
    }

    public void fastForward(ResponseListener responseListener) {
        if (canControl()) {
            this.mediaControl.fastForward(responseListener);
        }
    }

    public void addStateListener(PlaybackListener playbackListener) {
        stateReporter.addListener(playbackListener);
    }

    /**
     * Type 11 is the type fetchPosition sends on browser cast, and it triggers a save. Type 1
     * during a pending cast logs success once, but does not add to the rate count as
     * onPositionChanged does. Every command is then passed to each event listener.
     */
    public void onMediaEvent(PlaybackCommand playbackCommand) {
        if (playbackCommand.getType() == 11) {
            reportPosition();
        }
        if (playbackCommand.getType() == 1 && pendingVideoCast) {
            pendingVideoCast = false;
            if (isVideoMedia()) {
                Analytics.logEvent(
                        "CastSuccessRate",
                        "CastVideoSuccess/" + getServiceNames());
                if (isYoutubeMedia()) {
                    Analytics.logEvent("YoutubeParsing", "CastVideoSuccess");
                }
            }
        }
        List<MediaEventListener> list = eventListeners;
        for (MediaEventListener mediaEventListener : (List<MediaEventListener>) list) {
            mediaEventListener.onCommandReceived(playbackCommand);
        }
    }

    public void addListener(TimeListener timeListener) {
        listeners.add(timeListener);
    }

    public void addVolumeListener(ProgressListener progressListener) {
        volumeHolder.addListener(progressListener);
    }

    public String getDeviceName() {
        return device == null ? "" : device.getFriendlyName();
    }

    public void rewind(ResponseListener responseListener) {
        if (canControl()) {
            mediaControl.rewind(responseListener);
        }
    }

    /**
     * A zero position is still forwarded to listeners but never overwrites lastPosition or the
     * item's position. reportPosition runs on every tick, so each tick with a known position
     * queues one save. The first positive tick of a pending cast logs success and adds one to the
     * rate count.
     */
    @Override
    public void onPositionChanged(long position) {
        if (position != 0) {
            lastPosition = position;
            if (currentMedia != null) {
                currentMedia.setPosition(position);
            }
        }
        notifyPosition(position);
        reportPosition();
        if (pendingVideoCast && position > 0) {
            pendingVideoCast = false;
            if (isVideoMedia()) {
                Analytics.logEvent(
                        "CastSuccessRate",
                        "CastVideoSuccess/" + getServiceNames());
                if (isYoutubeMedia()) {
                    Analytics.logEvent("YoutubeParsing", "CastVideoSuccess");
                }
            }
            incrementRateCount();
        }
    }

    /**
     * Browser cast sends type 7 with the position in params; other devices need canControl.
     */
    public void seekTo(long position, ResponseListener responseListener) {
        if (isBrowserCast()) {
            HashMap map = new HashMap();
            map.put("position", position);
            CommandRouter.getInstance()
                    .execute(
                            new CommandFactory.Builder()
                                    .type(7)
                                    .media(this.currentMedia)
                                    .params(map)
                                    .build());
        } else if (canControl()) {
            mediaControl.seek(position, responseListener);
        }
    }

    public int getVolumePercent() {
        return volumePercent;
    }

    public void notifyQueueListeners() {
        List<QueueListener> list = queueListeners;
        Iterator<QueueListener> iterator = list.iterator();
        while (iterator.hasNext()) {
            iterator.next().onQueueChanged();
        }
    }

    // Members called by other screens under these names.

    /** Run once when the play state next becomes STOPPED (see setStopping). */
    private Runnable onStopListener;
    /** The user's switch/stop marks for the media being cast (not the photo slideshow). */
    private final MediaSession castSession = new MediaSession(new ArrayList());
    /** Set when the receiver reported a failed load; cleared by clearPlayback. */
    private boolean loadFailed;
    /**
     * Only stored and returned by setSubtitleTracks and getSubtitleTracks; null until set.
     */
    private List subtitleTracks;

    public void attach(Activity activity) {
        bindActivity(activity);
    }

    public void detach() {
        unbindActivity();
    }

    public void connect(AvailableDevice availableDevice, boolean autoConnect) {
        showSubtitle(availableDevice, autoConnect);
    }

    public boolean isCastReady() {
        return isReady();
    }

    public boolean isWebBrowserCast() {
        return isBrowserCast();
    }

    public ConnectableDevice getConnectedDevice() {
        return getDevice();
    }

    /**
     * Passes null, so a stop on a non-browser device gives no result callback.
     */
    public void stop() {
        stopPlayback(null);
    }

    public void stop(ResponseListener responseListener) {
        stopPlayback(responseListener);
    }

    /**
     * Same as play(ResponseListener): it resumes the device and does not cast the item again.
     */
    public void resume(ResponseListener responseListener) {
        play(responseListener);
    }

    /** Casts the current item (see startCast). */
    public void play(PlaybackCallback callback) {
        startCast(callback);
    }

    /**
     * Unlike fastForward(ResponseListener), this steps by space through seekForward.
     */
    public void fastForward(long space, ResponseListener listener) {
        seekForward(space, listener);
    }

    public void rewind(long space, ResponseListener listener) {
        seekBackward(space, listener);
    }

    /** percent runs from 0 to 100 (see setVolumeLevel). */
    public void setVolume(int percent, ResponseListener responseListener) {
        setVolumeLevel(percent, responseListener);
    }

    public int getVolume() {
        return getVolumePercent();
    }

    /**
     * lastPosition holds the last non-zero tick, and is zero after a stop or reset.
     */
    public long getPosition() {
        return getLastPosition();
    }

    /**
     * Sets lastPosition directly; no listener is told and no seek is sent.
     */
    public void setPosition(long position) {
        setLastPosition(position);
    }

    public long getDuration() {
        return getDuration2();
    }

    public PlayerState getPlayerState() {
        return getPlayState();
    }

    /**
     * Posted to the main thread, so it is not yet applied when this returns.
     */
    public void setPlayerState(PlayerState playerState) {
        postPlayState(playerState);
    }

    /**
     * Zero unless path is the one most recently put, because the cache keeps a single entry.
     */
    public long getResumePosition(String path) {
        return getCachedValue(path);
    }

    public void putResumePosition(String path, long position) {
        cacheValue(path, position);
    }

    public PlayModeController.RepeatMode getRepeatMode() {
        return getProgress();
    }

    /** 0 LOOP_ONE, 1 LOOP_ALL, 2 SHUFFLE. */
    public void setRepeatMode(int index) {
        setProgressValue(index);
    }

    public void switchRepeatMode() {
        resetProgress();
    }

    public void setConvertListener(LifecycleOwner lifecycleOwner, Runnable runnable) {
        runWhenStarted(lifecycleOwner, runnable);
    }

    public void addPlaybackListener(TimeListener timeListener) {
        addListener(timeListener);
    }

    public void removePlaybackListener(TimeListener timeListener) {
        removeListener(timeListener);
    }

    public void addProgressListener(ProgressListener progressListener) {
        addVolumeListener(progressListener);
    }

    public void removeProgressListener(ProgressListener progressListener) {
        removeVolumeListener(progressListener);
    }

    public void addModeChangeListener(PlayModeController.ModeChangeListener listener) {
        addProgressObserver(listener);
    }

    public void removeModeChangeListener(PlayModeController.ModeChangeListener listener) {
        removeProgressObserver(listener);
    }

    public void addMediaEventListener(MediaEventListener mediaEventListener) {
        addEventListener(mediaEventListener);
    }

    public void removeMediaEventListener(MediaEventListener mediaEventListener) {
        removeEventListener(mediaEventListener);
    }

    /**
     * castSession is created once and lives apart from playlist; neither clearPlaylist nor
     * resetState releases it.
     */
    public MediaSession getSession() {
        return castSession;
    }

    public CastManager getPlayer() {
        return this;
    }

    /** Stopping stops what plays on the TV; the stop listener runs once STOPPED is applied. */
    public void setStopping(boolean stopping) {
        // When already STOPPED, the state is posted again: applyPlayState then dispatches nothing
        // but still runs a pending stop listener. false does nothing.
        if (stopping && !isStopped()) {
            stopPlayback(null);
        } else if (stopping) {
            postPlayState(PlayerState.STOPPED);
        }
    }

    public boolean isStopped() {
        return playState == PlayerState.STOPPED;
    }

    public void setOnStopListener(Runnable listener) {
        onStopListener = listener;
    }

    /** Back to no media: timer stopped, no item, no position, IDLE, slideshow released. */
    public void resetState() {
        // playState is set directly, with no dispatch, and previousMedia is left as it is, because
        // setCurrentMedia is bypassed.
        stopTimer();
        lastPosition = 0;
        currentMedia = null;
        playState = PlayerState.IDLE;
        loadFailed = false;
        clearPlaylist();
        MediaCache.getInstance().clear();
    }

    /**
     * Forgets the last item's load result and position before a new cast. The resume value that
     * castMedia just cached stays for the resume prompt.
     */
    public void clearPlayback() {
        stopTimer();
        lastPosition = 0;
        loadFailed = false;
    }

    /**
     * Stays set until clearPlayback or resetState, and keeps isRetryEnabled false meanwhile.
     */
    public void markLoadFailed() {
        loadFailed = true;
    }

    /** One retry of a load is allowed unless the receiver already reported the load failed. */
    public boolean isRetryEnabled() {
        return !loadFailed && !isBrowserCast();
    }

    /** The browser receiver page reports its own state; SDK devices may not. */
    public boolean isCustomReceiver() {
        return isBrowserCast();
    }

    /** DLNA renderers take no HLS playlists. */
    public boolean supportsHls() {
        return !isDlna();
    }

    /** The TV fetches a web stream itself (no local proxy); DLNA renderers get it proxied. */
    public boolean canStreamDirectly() {
        return !isDlna();
    }

    /**
     * Also true for browser cast, because hasVolumeControl counts it.
     */
    public boolean supportsVolume() {
        return hasVolumeControl();
    }

    /** Roku ECP, AirPlay and Netcast take no subtitle track. */
    public boolean isSubtitleUnsupported() {
        return isRoku() || isAirPlay() || isNetcast();
    }

    /** With the new convert method the whole HLS playlist is made up front. */
    public boolean isFullPlaylistMode() {
        return convertNewMethod;
    }

    /** Local video, or local audio on Chromecast, that LocalServerMedia serves converted. */
    public boolean isConverting() {
        // A LocalServerMedia wrapping a local AudioItem counts only on Chromecast. A local
        // VideoItem counts on Chromecast, or anywhere when convertNewMethod is true. Any other
        // item, or a non-local original, gives false.
        MediaItem original = currentMedia instanceof LocalServerMedia ? currentMedia.getOriginal() : null;
        if (original == null || !original.isLocal()) return false;
        if (original instanceof VideoItem) return convertNewMethod || isChromecast();
        return original instanceof AudioItem && isChromecast();
    }

    /** The position timer is polling. */
    public boolean isRateRunning() {
        return timer != null && timer.isRunning();
    }

    /** Live web streams ask before turning subtitles on. */
    public boolean shouldConfirmSubtitle() {
        return isYoutubeMedia();
    }

    public void setSubtitleTracks(List tracks) {
        subtitleTracks = tracks;
    }

    public List getSubtitleTracks() {
        return subtitleTracks;
    }

    public interface MediaEventListener {
        void onCommandReceived(PlaybackCommand playbackCommand);
    }

    public interface QueueListener {
        void onQueueChanged();
    }

    /**
     * Holds the manager strongly and the callback weakly; once the callback is no longer reachable
     * elsewhere, either result skips it.
     */
    public static class LaunchCallback implements MediaPlayer.LaunchListener {
        private final CastManager manager;
        private final WeakReference callbackRef;

        public LaunchCallback(CastManager castManager, PlaybackCallback callback) {
            manager = castManager;
            callbackRef = new WeakReference(callback);
        }

        @Override
        public void onSuccess(MediaPlayer.MediaLaunchObject mediaLaunchObject) {
            // The control is attached, and the timer rebuilt against it, before resumeTimer starts
            // the ticks. A photo keeps its timer paused, so it gets no position ticks.
            CastManager.applyMediaControl(
                    manager, mediaLaunchObject.mediaControl, true);
            manager.setLaunchSession(mediaLaunchObject.launchSession);
            if (!manager.isPhoto()) {
                manager.resumeTimer();
            }
            PlaybackCallback resultCallback = (PlaybackCallback) callbackRef.get();
            if (resultCallback != null) {
                resultCallback.onSuccess();
            }
        }

        @Override
        public void onError(ServiceCommandError serviceCommandError) {
            PlaybackCallback resultCallback = (PlaybackCallback) callbackRef.get();
            if (resultCallback != null) {
                resultCallback.onError(serviceCommandError);
            }
        }
    }
}
