/*
 * Drives one VideoView through a list of PlaybackItem entries: index points at the current one and
 * openedPath records which path the view has loaded. Callers chain the setters, call build() once
 * to find the views and install listeners, then drive playback with load(), pause(), saveState()
 * and release(). open() loads an item without playing, start() plays, and the prepared callback
 * fills in duration, seek range and subtitles, while completion chooses the next index by repeat
 * mode. All timers run on one main-thread Handler, and scheduleHide is the only method that posts
 * the hide-controls timer.
 */
package player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import playlist.PlaybackItem;
import com.torsavia.cast.xcast.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.VisibilityListener;
import util.ActivityHelper;
import util.LogWriter;
import util.WindowUtils;

/**
 * The local video player of PlayerActivity, over android.widget.VideoView. Configured through the
 * setters, then build() binds it to the activity's player_activity layout. Plays a list of
 * PlaybackItems (previous/next, repeat off/one/all), shows controls on tap (hidden again after 3 s
 * of playing), and takes gestures: swipe sideways to seek, slide up/down on the left half for
 * brightness and on the right half for volume. SubRip subtitles next to the item are shown.
 */
public class VideoPlayer {
    /** Told when playback starts or stops, and when the end of the list is reached. */
    public interface PlaybackObserver {
        void onPlayingChanged(boolean playing);

        void onStopped();
    }

    public static final int REPEAT_OFF = 0;
    public static final int REPEAT_ONE = 1;
    public static final int REPEAT_ALL = 2;

    /** Saved-state keys; PlayerActivity reads them back when it is recreated. */
    private static final String KEY_POSITION = "jfkvof1";
    private static final String KEY_INDEX = "jfkonkf2";
    private static final long HIDE_DELAY_MS = 3000;
    /** A swipe across the whole width seeks this far. */
    private static final int SEEK_RANGE_MS = 90_000;

    /**
     * The kind of drag in progress, chosen at the first scroll event of a touch and kept until the
     * finger lifts, so a drag that drifts diagonally does not switch between seeking and
     * brightness or volume.
     */
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_SEEK = 1;
    private static final int GESTURE_BRIGHTNESS = 2;
    private static final int GESTURE_VOLUME = 3;

    private final Activity activity;
    private final ActivityHelper helper;
    /**
     * Every timer (hide controls, progress, gesture text) is posted here, which lets release()
     * cancel all of them with one removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String title;
    private String mediaPath;
    private String subtitle;
    private String directory;
    private boolean autoStart;
    private boolean showNavigation;
    private boolean keepPlaying;
    /**
     * Repeat mode; the repeat button cycles it 0 → 1 → 2 → 0 and onVideoCompleted reads it.
     */
    private int state = REPEAT_OFF;
    /**
     * Milliseconds to seek to when the item is opened or loaded again; pause() stores the current
     * position here so load() resumes there, and completion resets it to 0.
     */
    private int startPosition;
    private final ArrayList<PlaybackItem> items = new ArrayList<>();
    /**
     * Position in items; build() resets it to 0 when out of range, and open() is what moves it.
     */
    private int index;

    private View root;
    private VideoView videoView;
    private View topBar;
    private View bottomBar;
    private TextView titleView;
    private TextView positionView;
    private TextView durationView;
    private TextView gestureText;
    private TextView subtitleView;
    private SeekBar seekBar;
    private Button playPauseButton;
    private Button previousButton;
    private Button nextButton;
    private Button repeatButton;

    private VisibilityListener visibilityListener;
    private PlaybackObserver observer;
    /**
     * Path last handed to the VideoView; load() compares it with the current item so it only seeks
     * instead of reopening, and release() clears it so the next load() opens again.
     */
    private String openedPath;
    /**
     * True from onPrepared until the next open, error or release; seek gestures and the progress
     * loop wait for it.
     */
    private boolean prepared;
    private boolean playing;
    /**
     * Set when the user pauses (toggle or media pause key) so load() does not restart playback
     * unless keepPlaying; start() clears it.
     */
    private boolean userPaused;
    private boolean controlsVisible;
    /**
     * Never cleared once set, so after release() load(), playFromPath() and start() return at
     * once.
     */
    private boolean released;

    private int gesture = GESTURE_NONE;
    private int gestureStartValue;
    /**
     * -1 means no seek pending; endGesture seeks only to a value of 0 or more.
     */
    private int seekTarget = -1;

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };
    /**
     * Reschedules itself every 500 ms only while prepared and controls are shown; once either is
     * false the chain ends and needs setControlsVisible(true) or onVideoPrepared to post it again.
     */
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            if (prepared && controlsVisible && videoView != null) {
                int position = videoView.getCurrentPosition();
                seekBar.setProgress(position);
                positionView.setText(formatTime(position));
                handler.postDelayed(this, 500);
            }
        }
    };
    private final Runnable hideGestureText = new Runnable() {
        @Override
        public void run() {
            if (gestureText != null) {
                gestureText.setVisibility(View.GONE);
            }
        }
    };

    public VideoPlayer(Activity activity, ActivityHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    public VideoPlayer setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Whether build() already starts loading; otherwise the first load() does. */
    public VideoPlayer setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    /** Whether previous/next buttons are offered (only with more than one item). */
    public VideoPlayer setShowNavigation(boolean showNavigation) {
        this.showNavigation = showNavigation;
        return this;
    }

    /** Whether load() resumes playing even when the user had paused before leaving. */
    public VideoPlayer setKeepPlaying(boolean keepPlaying) {
        this.keepPlaying = keepPlaying;
        return this;
    }

    /** The repeat mode saved from the last run (REPEAT_OFF, REPEAT_ONE, REPEAT_ALL). */
    public VideoPlayer setInitialState(int state) {
        // Values outside 0..2 fall back to off, e.g. 5 becomes REPEAT_OFF.
        this.state = state >= REPEAT_OFF && state <= REPEAT_ALL ? state : REPEAT_OFF;
        return this;
    }

    /** Where the first item starts, in milliseconds. */
    public VideoPlayer setStartPosition(int startPosition) {
        // Negative positions are stored as 0.
        this.startPosition = Math.max(0, startPosition);
        return this;
    }

    /**
     * Entries that are not PlaybackItem are skipped and startIndex counts in the filtered list,
     * e.g. [item, "x", item] keeps two items, so startIndex 2 is later reset to 0 by build().
     */
    public VideoPlayer setPlaylistData(String directory, List<?> list, int startIndex) {
        this.directory = directory;
        items.clear();
        if (list != null) {
            for (Object o : list) {
                if (o instanceof PlaybackItem) {
                    items.add((PlaybackItem) o);
                }
            }
        }
        index = startIndex;
        return this;
    }

    /** Subtitle file of the item given by setMediaPath, when that item has none of its own. */
    public VideoPlayer setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /** Played alone when no list is given. */
    public VideoPlayer setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
        return this;
    }

    /** Binds the player to the activity's views. */
    public VideoPlayer build() {
        // mediaPath becomes the single item only when no list was given; with a list it is still
        // used by showSubtitles to match the item that gets setSubtitle's file.
        if (items.isEmpty() && mediaPath != null) {
            PlaybackItem item = new PlaybackItem();
            item.path = mediaPath;
            item.title = title;
            item.subtitle = subtitle;
            items.add(item);
        }
        // An empty list also gives index 0; getCurrentItem guards the empty case.
        if (index < 0 || index >= items.size()) {
            index = 0;
        }
        root = activity.findViewById(R.id.player_root);
        videoView = root.findViewById(R.id.player_video);
        topBar = root.findViewById(R.id.player_top_bar);
        bottomBar = root.findViewById(R.id.player_bottom_bar);
        titleView = root.findViewById(R.id.player_title);
        positionView = root.findViewById(R.id.player_position);
        durationView = root.findViewById(R.id.player_duration);
        gestureText = root.findViewById(R.id.player_gesture_text);
        subtitleView = root.findViewById(R.id.player_subtitle_text);
        seekBar = root.findViewById(R.id.player_seek_bar);
        playPauseButton = root.findViewById(R.id.player_play_pause);
        previousButton = root.findViewById(R.id.player_previous);
        nextButton = root.findViewById(R.id.player_next);
        repeatButton = root.findViewById(R.id.player_repeat);
        ((TextView) root.findViewById(R.id.player_directory)).setText(directory);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared(mp);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoCompleted();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true reports the error as handled, which keeps MediaPlayer from
                // calling the completion listener, so a failing item does not advance the
                // playlist.
                prepared = false;
                setPlaying(false);
                LogWriter.showToast(R.string.player_cannot_play);
                setControlsVisible(true);
                return true;
            }
        });
        root.findViewById(R.id.player_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        root.findViewById(R.id.player_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.rotate();
            }
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIndex(index - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIndex(index + 1);
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles off → one → all → off, matching the three REPEAT_ constants.
                state = (state + 1) % 3;
                updateRepeatButton();
                scheduleHide();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    positionView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Keeps the controls up while the thumb is held; onStopTrackingTouch arms the hide
                // timer again.
                handler.removeCallbacks(hideControls);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The video only seeks when the thumb is released; during the drag
                // onProgressChanged only updates the time label.
                videoView.seekTo(bar.getProgress());
                scheduleHide();
            }
        });
        final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector keep delivering taps and scrolls for
                // this touch.
                return true;
            }

            // Waiting for a confirmed single tap rules out a double tap first, so a double tap
            // toggles play without also toggling the controls.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                setControlsVisible(!controlsVisible);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                togglePlay();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The first event can be null when the detector did not see the down of this
                // stream.
                if (e1 == null) {
                    return false;
                }
                onGesture(e1, e2);
                return true;
            }
        });
        root.findViewById(R.id.player_touch_layer).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The layer always consumes the touch; on up or cancel endGesture applies a
                // pending seek and starts the gesture-text hide delay.
                detector.onTouchEvent(event);
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    endGesture();
                }
                return true;
            }
        });

        PlaybackItem current = getCurrentItem();
        // An item without a title falls back to setTitle's value.
        titleView.setText(current != null && current.title != null ? current.title : title);
        updateNavigation();
        updateRepeatButton();
        updatePlayButton();
        // Without autoStart nothing is loaded until the caller calls load().
        if (autoStart) {
            load();
        }
        return this;
    }

    /** Opens the current item if it is not open yet, seeks to the kept position and plays. */
    public void load() {
        if (released || videoView == null || items.isEmpty()) {
            return;
        }
        PlaybackItem item = items.get(index);
        // A different path opens the item at startPosition; the same path only seeks, e.g. after
        // pause() kept 42000 ms, load() seeks to 42000 and plays on.
        if (!TextUtils.equals(openedPath, item.path)) {
            open(index, startPosition);
        } else if (startPosition > 0) {
            videoView.seekTo(startPosition);
        }
        // keepPlaying overrides a pause the user made before leaving.
        if (keepPlaying || !userPaused) {
            start();
        }
    }

    /** Plays the list item with this path from its beginning. */
    public void playFromPath(String path) {
        if (released || videoView == null) {
            return;
        }
        // The first item with that path plays from 0; a path not in the list leaves playback as it
        // is.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).path, path)) {
                open(i, 0);
                start();
                return;
            }
        }
    }

    public void pause() {
        if (videoView == null) {
            return;
        }
        int position = videoView.getCurrentPosition();
        // A position of 0, as before preparation, keeps the earlier startPosition rather than
        // losing it.
        if (position > 0) {
            startPosition = position;
        }
        videoView.pause();
        setPlaying(false);
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        setPlaying(false);
        prepared = false;
        openedPath = null;
    }

    public PlaybackItem getCurrentItem() {
        return items.isEmpty() ? null : items.get(index);
    }

    public View getRootView() {
        return root;
    }

    /** The repeat mode (REPEAT_OFF, REPEAT_ONE, REPEAT_ALL). */
    public int getState() {
        return state;
    }

    public void saveState(Bundle outState) {
        if (outState == null) {
            return;
        }
        // Falls back to startPosition when the view reports 0, e.g. before preparation or after
        // release.
        int position = videoView == null ? 0 : videoView.getCurrentPosition();
        outState.putInt(KEY_POSITION, position > 0 ? position : startPosition);
        outState.putInt(KEY_INDEX, index);
    }

    /** Hides controls and gesture text and stops the timers that only run while on screen. */
    public void clearTransientState() {
        handler.removeCallbacks(hideControls);
        handler.removeCallbacks(updateProgress);
        handler.removeCallbacks(hideGestureText);
        gesture = GESTURE_NONE;
        seekTarget = -1;
        if (gestureText != null) {
            gestureText.setVisibility(View.GONE);
        }
        if (root != null) {
            // root is null until build() has run, and setControlsVisible needs the bar views.
            setControlsVisible(false);
        }
    }

    public void setOnControlsVisibilityListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public void setPlaybackObserver(PlaybackObserver observer) {
        this.observer = observer;
    }

    /** Back first releases an orientation locked with the rotate button. */
    public boolean handleBackPressed() {
        return helper != null && helper.releaseOrientation();
    }

    public void handleConfigurationChanged(Configuration newConfig) {
        if (helper != null) {
            helper.initialize();
        }
    }

    /** The player starts no activity for a result, so there is nothing to take here. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Volume keys show the level they set; media keys and space control playback. */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                if (audio == null) {
                    return false;
                }
                // Flag 0 shows no system volume panel; the gesture text shows the new level
                // instead and is hidden after one second.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                        ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
                showGestureText(activity.getString(R.string.player_volume, WindowUtils.getVolumeLevel(activity)));
                handler.postDelayed(hideGestureText, 1000);
                return true;
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlay();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                start();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                pause();
                // Marked like a pause from the toggle so load() will not resume on its own.
                userPaused = true;
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                // At either end of the list playIndex returns false, so the key is reported as not
                // handled.
                return playIndex(index + 1);
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                return playIndex(index - 1);
            default:
                return false;
        }
    }

    /**
     * Loads the item without starting it; prepared stays false until onPrepared, and VideoView
     * applies a seek requested before preparation once it is prepared.
     */
    private void open(int newIndex, int position) {
        index = newIndex;
        PlaybackItem item = items.get(index);
        openedPath = item.path;
        prepared = false;
        startPosition = position;
        titleView.setText(item.title);
        subtitleView.setVisibility(View.GONE);
        seekBar.setProgress(0);
        positionView.setText(formatTime(0));
        videoView.setVideoURI(toUri(item.path));
        if (position > 0) {
            videoView.seekTo(position);
        }
        updateNavigation();
    }

    private void start() {
        if (released || videoView == null) {
            return;
        }
        userPaused = false;
        videoView.start();
        setPlaying(true);
        scheduleHide();
    }

    private void togglePlay() {
        if (playing) {
            pause();
            userPaused = true;
            // After a pause the controls stay up, since scheduleHide only arms the hide timer
            // while playing.
            setControlsVisible(true);
        } else {
            start();
        }
    }

    /** Opens the item at i from its beginning and plays it; false when i is outside the list. */
    private boolean playIndex(int i) {
        if (i < 0 || i >= items.size() || videoView == null) {
            return false;
        }
        open(i, 0);
        start();
        return true;
    }

    private void onVideoPrepared(MediaPlayer mp) {
        prepared = true;
        // A negative duration gives a seek bar maximum of 0 and a time label of 00:00.
        int duration = videoView.getDuration();
        seekBar.setMax(Math.max(0, duration));
        durationView.setText(formatTime(duration));
        PlaybackItem item = getCurrentItem();
        // The measured duration is written into the item only when it had none.
        if (item != null && item.duration <= 0 && duration > 0) {
            item.duration = duration;
        }
        showSubtitles(mp, item);
        // The progress loop stops while not prepared, so it is restarted here if the controls are
        // already on screen.
        if (controlsVisible) {
            handler.removeCallbacks(updateProgress);
            handler.post(updateProgress);
        }
    }

    private void onVideoCompleted() {
        setPlaying(false);
        startPosition = 0;
        // Order: repeat-one replays the same item, otherwise the next item plays, otherwise
        // repeat-all wraps to 0, otherwise playback ends; e.g. three items at index 2 go to 0 with
        // REPEAT_ALL and call onStopped with REPEAT_OFF.
        if (state == REPEAT_ONE) {
            playIndex(index);
        } else if (index + 1 < items.size()) {
            playIndex(index + 1);
        } else if (state == REPEAT_ALL && !items.isEmpty()) {
            playIndex(0);
        } else {
            setControlsVisible(true);
            if (observer != null) {
                observer.onStopped();
            }
        }
    }

    private void showSubtitles(MediaPlayer mp, PlaybackItem item) {
        String path = item == null ? null : item.subtitle;
        // setSubtitle's file is used only for the item whose path equals setMediaPath's.
        if (path == null && item != null && TextUtils.equals(item.path, mediaPath)) {
            path = subtitle;
        }
        // Only an existing local file ending in .srt (any letter case) is added.
        if (path == null || !path.toLowerCase(Locale.ROOT).endsWith(".srt") || !new File(path).isFile()) {
            return;
        }
        try {
            mp.addTimedTextSource(path, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
            MediaPlayer.TrackInfo[] tracks = mp.getTrackInfo();
            // Selects the last timed-text track in the track list.
            for (int i = tracks.length - 1; i >= 0; i--) {
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    mp.selectTrack(i);
                    break;
                }
            }
            mp.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(MediaPlayer player, android.media.TimedText text) {
                    String s = text == null ? null : text.getText();
                    subtitleView.setText(s);
                    subtitleView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // A subtitle the platform can't read leaves the video without subtitles.
        }
    }

    private void onGesture(MotionEvent start, MotionEvent now) {
        float dx = now.getX() - start.getX();
        // Inverted so that dragging upward gives a positive dy and raises the level.
        float dy = start.getY() - now.getY();
        // At least 1 so the ratios below never divide by zero before layout.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        if (gesture == GESTURE_NONE) {
            if (Math.abs(dx) > Math.abs(dy)) {
                // A sideways drag before preparation is ignored but leaves the gesture undecided,
                // so a later scroll event of the same touch can still choose.
                if (!prepared) {
                    return;
                }
                gesture = GESTURE_SEEK;
                gestureStartValue = videoView.getCurrentPosition();
            } else if (start.getX() < width / 2f) {
                gesture = GESTURE_BRIGHTNESS;
                gestureStartValue = currentBrightness();
            } else {
                gesture = GESTURE_VOLUME;
                gestureStartValue = WindowUtils.getVolumeLevel(activity);
            }
            handler.removeCallbacks(hideGestureText);
        }
        if (gesture == GESTURE_SEEK) {
            int duration = Math.max(0, videoView.getDuration());
            // A full-width swipe moves 90 s: width 1080 and dx 540 give +45000 ms, so from 60000
            // the target is 105000, clamped to 0..duration.
            seekTarget = Math.max(0, Math.min(duration, gestureStartValue + (int) (dx / width * SEEK_RANGE_MS)));
            showGestureText(formatTime(seekTarget) + " / " + formatTime(duration));
        } else if (gesture == GESTURE_BRIGHTNESS) {
            // A full-height drag adds 100 points: height 2000 and dy 500 add 25 to the starting
            // percent, clamped to 0..100.
            int percent = clampPercent(gestureStartValue + (int) (dy / height * 100));
            WindowUtils.setBrightness(activity, percent);
            showGestureText(activity.getString(R.string.player_brightness, percent));
        } else if (gesture == GESTURE_VOLUME) {
            int percent = clampPercent(gestureStartValue + (int) (dy / height * 100));
            WindowUtils.setVolumeLevel(activity, percent);
            showGestureText(activity.getString(R.string.player_volume, percent));
        }
    }

    private void endGesture() {
        if (gesture == GESTURE_SEEK && seekTarget >= 0) {
            videoView.seekTo(seekTarget);
        }
        if (gesture != GESTURE_NONE) {
            handler.postDelayed(hideGestureText, 800);
        }
        gesture = GESTURE_NONE;
        seekTarget = -1;
    }

    /** The window's brightness, or the system's while the window follows it. */
    private int currentBrightness() {
        int own = WindowUtils.getBrightness(activity);
        if (own >= 0) {
            return own;
        }
        // The system setting runs 0..255 with 128 if missing; 128 × 100 / 255 rounds to 50
        // percent.
        int system = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        return clampPercent(Math.round(system * 100f / 255f));
    }

    private void showGestureText(String text) {
        gestureText.setText(text);
        gestureText.setVisibility(View.VISIBLE);
    }

    private void setControlsVisible(boolean visible) {
        handler.removeCallbacks(hideControls);
        handler.removeCallbacks(updateProgress);
        int visibility = visible ? View.VISIBLE : View.GONE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
        // The listener hears only real changes, though timers are reset on every call.
        boolean changed = controlsVisible != visible;
        controlsVisible = visible;
        if (visible) {
            // Both timers were removed above, so showing again starts one fresh progress chain and
            // one hide delay.
            handler.post(updateProgress);
            scheduleHide();
        }
        if (changed && visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visible);
        }
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideControls);
        if (controlsVisible && playing) {
            handler.postDelayed(hideControls, HIDE_DELAY_MS);
        }
    }

    private void setPlaying(boolean value) {
        // The observer is told only when the playing flag actually changes.
        boolean changed = playing != value;
        playing = value;
        updatePlayButton();
        if (changed && observer != null) {
            observer.onPlayingChanged(value);
        }
    }

    private void updatePlayButton() {
        if (playPauseButton != null) {
            playPauseButton.setText(playing ? R.string.player_pause : R.string.player_play);
        }
    }

    private void updateNavigation() {
        // Navigation buttons show only when enabled by the setter and the list holds more than one
        // item; each end disables its button.
        int visibility = showNavigation && items.size() > 1 ? View.VISIBLE : View.GONE;
        previousButton.setVisibility(visibility);
        nextButton.setVisibility(visibility);
        previousButton.setEnabled(index > 0);
        nextButton.setEnabled(index + 1 < items.size());
    }

    private void updateRepeatButton() {
        repeatButton.setText(state == REPEAT_ONE ? R.string.player_repeat_one
                : state == REPEAT_ALL ? R.string.player_repeat_all : R.string.player_repeat_off);
    }

    private static int clampPercent(int value) {
        return Math.max(0, Math.min(100, value));
    }

    private static Uri toUri(String path) {
        if (path == null) {
            return Uri.EMPTY;
        }
        return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    static String formatTime(int millis) {
        // Negative input shows as 00:00; 65000 gives 01:05 and 3725000 gives 1:02:05, hours only
        // appearing when non-zero.
        int totalSeconds = Math.max(0, millis) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        return hours > 0
                ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }
}
