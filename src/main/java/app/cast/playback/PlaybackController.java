/*
 * Keeps the notification, the play timer and the posted play state in step with the cast device,
 * and moves the queue on when an item ends. Receiver commands arrive at onCommandReceived, are
 * posted to the main thread as a ControllerCommandTask, and reach handleStatus through
 * dispatchCommand. State changes arrive through the PlaybackListener callbacks. Queue advances go
 * through a PlaybackHelper, and skipNextCompletion links onError2 to onCompleted.
 */
package app.cast.playback;

import analytics.Analytics;
import app.cast.command.PlaybackCommand;
import app.cast.connect.NotificationController;
import app.concurrent.AppExecutors;
import app.concurrent.MediaUtils;
import app.media.AudioItem;
import app.media.ImageItem;
import app.media.VideoItem;

import com.torsavia.cast.xcast.service.BackgroundService;

public class PlaybackController implements PlaybackListener, CastManager.MediaEventListener, CastManager.QueueListener {
    /**
     * A one-shot flag: onError2 sets it, and the next onCompleted clears it instead of advancing
     * the queue.
     */
    private boolean skipNextCompletion;
    private final NotificationController notifier;
    private final PlaybackHelper commandHandler;

    public PlaybackController(BackgroundService service) {
        this.notifier = new NotificationController(service);
        this.commandHandler = new PlaybackHelper();
    }

    private void onCommand(PlaybackCommand command) {
        handleStatus(command);
    }

    /**
     * Maps the command's type code to a play-state post. Codes without their own case have no
     * effect.
     */
    private void handleStatus(PlaybackCommand command) {
        int type = command.getType();
        switch (type) {
            case 1:
                CastManager.getInstance().postPlayState(PlayerState.PLAYING);
                break;
            case 2:
                // A pause report never overrides STOPPED.
                if (CastManager.getInstance().getPlayState() != PlayerState.STOPPED) {
                    CastManager.getInstance().postPlayState(PlayerState.PAUSED);
                }
                break;
            case 3:
                CastManager.getInstance().postPlayState(PlayerState.STOPPED);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
            default:
                break;
            case 9:
                // Only status 200 counts. Value 3 posts PLAYING and any other value resumes the
                // timer instead; then one analytics event names the kind of media cast.
                if (command.getStatus() == 200) {
                    if (command.getValue() != 3) {
                        CastManager.getInstance().resumeTimer();
                    } else {
                        CastManager.getInstance().postPlayState(PlayerState.PLAYING);
                    }

                    MediaItem currentMedia = CastManager.getInstance().getCurrentMedia();
                    // For a LocalServerMedia the wrapped item decides the event. A browser
                    // VideoItem is split into video or audio by MediaUtils.isVideoItem.
                    if (currentMedia instanceof LocalServerMedia) {
                        MediaItem original = currentMedia.getOriginal();
                        if (original instanceof VideoItem) {
                            Analytics.logEvent("WebBrowserCast", "CastVideo");
                        } else if (original instanceof AudioItem) {
                            Analytics.logEvent("WebBrowserCast", "CastAudio");
                        } else if (original instanceof ImageItem) {
                            Analytics.logEvent("WebBrowserCast", "CastPhoto");
                        } else if (original instanceof app.browser.VideoItem) {
                            if (MediaUtils.isVideoItem(currentMedia)) {
                                Analytics.logEvent("WebBrowserCast", "CastVideo");
                            } else {
                                Analytics.logEvent("WebBrowserCast", "CastAudio");
                            }
                        }
                    } else if (currentMedia instanceof app.browser.VideoItem) {
                        if (MediaUtils.isVideoItem(currentMedia)) {
                            Analytics.logEvent("WebBrowserCast", "CastVideo");
                        } else {
                            Analytics.logEvent("WebBrowserCast", "CastAudio");
                        }
                    }
                }
                break;
            case 12:
                // Marks the item paused before playNext picks and casts the next one.
                CastManager.getInstance().postPlayState(PlayerState.PAUSED);
                commandHandler.playNext();
        }
    }

    @Override
    public void onPlaying() {
        // While the tracker's shuffle flag is set, a playing report only clears it, with no timer
        // resume or notification update.
        if (CastManager.getInstance().getRateTracker().isShuffleEnabled()) {
            CastManager.getInstance().getRateTracker().setShuffleEnabled(false);
            return;
        }

        MediaItem media = CastManager.getInstance().getCurrentMedia();
        // The timer is not resumed for photos or when nothing is current, but the notification is
        // still updated.
        if (media != null && !CastManager.getInstance().isPhoto()) {
            CastManager.getInstance().resumeTimer();
        }

        this.notifier.update(media);
    }

    @Override
    public void onFinished() {
        // A set repeat flag blocks any advance here; playNext clears it once the next cast
        // succeeds.
        if (CastManager.getInstance().getRateTracker().isRepeatEnabled()) {
            return;
        }

        MediaItem media = CastManager.getInstance().getCurrentMedia();
        // Advances only if playback reached at least half the duration. With duration 600000, a
        // last position of 300000 advances and 299999 does not. Roku devices never advance here.
        if (media != null && CastManager.getInstance().getLastPosition() >= media.getDuration() / 2L) {
            if (!CastManager.getInstance().isRoku()) {
                this.commandHandler.playNext();
            }
        }
    }

    @Override
    public void onCommandReceived(PlaybackCommand command) {
        // Hops to the main thread, so the command is handled later, not during this call.
        AppExecutors.getInstance().runOnMain(new ControllerCommandTask(this, command));
    }

    @Override
    public void onError2() {
        this.skipNextCompletion = true;
    }

    @Override
    public void onQueueChanged() {
        // A queue change is treated as a stop: the notification is hidden and the timer stopped.
        onStopped();
    }

    @Override
    public void onPaused() {
        this.notifier.update(CastManager.getInstance().getCurrentMedia());
        CastManager.getInstance().stopTimer();
    }

    public void detachMedia() {
        this.notifier.update(CastManager.getInstance().getCurrentMedia());
    }

    public void attachMedia() {
        this.notifier.reset();
        CastManager.getInstance().stopTimer();
    }

    @Override
    public void onBuffering() {
        this.notifier.update(CastManager.getInstance().getCurrentMedia());
    }

    @Override
    public void onCompleted() {
        // An error consumes exactly one following completion.
        if (this.skipNextCompletion) {
            this.skipNextCompletion = false;
        } else {
            this.commandHandler.playNext();
        }
    }

    @Override
    public void onStopped() {
        this.notifier.hide();
        CastManager.getInstance().stopTimer();
    }

    public static void dispatchCommand(PlaybackController controller, PlaybackCommand command) {
        controller.onCommand(command);
    }
}
