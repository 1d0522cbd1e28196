/*
 * Advances the cast queue and records what follows from starting an item. playNext picks the next
 * playlist item by repeat mode, saves it to recent history, makes a LocalServerMedia wrapper of it
 * the current media and starts casting. Meanwhile a StartMediaTask on the I/O executor caches the
 * stored duration. A MediaChangedTask on the main thread then posts a CastSuccessEvent for the
 * file path.
 */
package app.cast.playback;

import app.cast.devicelist.DurationStore;
import app.cast.devicelist.PlaylistManager2;
import app.cast.devicelist.RecentDao;
import app.concurrent.AppExecutors;
import event.CastSuccessEvent;
import org.greenrobot.eventbus.EventBus;
import event.QueueChangedEvent;
import app.media.VideoItem;

import com.torsavia.cast.core.service.command.ServiceCommandError;
import com.torsavia.cast.xcast.XCastContextWrapper;

public class PlaybackHelper {
    private static void postMediaEvent(String path) {
        CastSuccessEvent event = new CastSuccessEvent();
        event.path = path;
        EventBus.getDefault().post(event);
    }

    /**
     * Runs on the I/O executor through StartMediaTask. The duration stored for the path is cached
     * in CastManager before the event is posted from the main thread.
     */
    private static void recordPlayback(String filePath) {
        DurationStore store = new DurationStore(XCastContextWrapper.getAppContext());
        long duration = store.getDuration(filePath);
        CastManager.getInstance().cacheValue(filePath, duration);
        AppExecutors.getInstance().runOnMain(new MediaChangedTask(filePath));
    }

    private void postQueueUpdate() {
        EventBus.getDefault().post(new QueueChangedEvent());
    }

    private void scheduleMediaStart(String path) {
        AppExecutors.getInstance().executeIo(new StartMediaTask(path));
    }

    private void recordHistory(MediaItem item) {
        // Only VideoItem entries are recorded. An existing row with the same source id is updated;
        // otherwise a new row is added.
        if (item instanceof VideoItem) {
            RecentDao dao = new RecentDao(XCastContextWrapper.getAppContext());
            RecentDao.RecentItem record = new RecentDao.RecentItem();
            record.time = System.currentTimeMillis();
            record.resolution = ((VideoItem) item).getResolution();
            record.path = item.getSourceId();
            record.duration = item.getDuration();
            record.mime = item.getMimeType();
            record.title = ((VideoItem) item).getName();
            record.thumbnail = ((VideoItem) item).getThumbnail();

            RecentDao.RecentItem existing = dao.findByPath(item.getSourceId());
            if (existing != null) {
                dao.updateItem(existing, record);
            } else {
                dao.addItem(record);
            }
        }
    }

    public void playNext() {
        // Does nothing unless the manager is ready and the playlist has items.
        if (CastManager.getInstance().isReady() && !PlaylistManager2.getInstance().isEmpty()) {
            MediaItem next;

            PlayModeController.RepeatMode mode = CastManager.getInstance().getProgress();
            switch (mode) {
                case SHUFFLE:
                    next = PlaylistManager2.getInstance().getRandomItem();
                    break;
                // LOOP_ONE casts the current item again; LOOP_ALL and any other mode take the next
                // item.
                case LOOP_ONE:
                    next = PlaylistManager2.getInstance().getCurrentItem();
                    break;
                default:
                    next = PlaylistManager2.getInstance().getNextItem();
                    break;
            }

            if (next == null) {
                return;
            }

            // History and the I/O task come first, then the current media is replaced before
            // startCast, so the cast uses the new wrapper.
            recordHistory(next);
            scheduleMediaStart(next.getFilePath());
            CastManager.getInstance().setCurrentMedia(new LocalServerMedia(next));

            CastManager.getInstance().startCast(new PlaybackCallback() {
                @Override
                public void onSuccess() {
                    CastManager.getInstance().postPlayState(PlayerState.PLAYING);
                    // Clears the repeat flag that makes PlaybackController.onFinished skip
                    // advancing.
                    CastManager.getInstance().getRateTracker().setRepeatEnabled(false);
                }

                @Override
                public void onError(ServiceCommandError error) {
                }
            });

            // Posted whether the cast succeeds or fails; errors are ignored.
            postQueueUpdate();
        }
    }

    public static void notifyMediaChanged(String path) {
        postMediaEvent(path);
    }

    public static void startMediaPlayback(String path) {
        recordPlayback(path);
    }
}
