/*
 * Posts one notification under a fixed id on the "cast_playback" channel, so each update replaces
 * the one shown instead of adding another. update reads the play state and device name from
 * CastManager at call time, so the shown text changes only when update is called again. hide and
 * reset cancel it. The buttons send broadcasts to LocalControlReceiver with the actions
 * "remote_play_pause" and "remote_stop".
 */
package app.cast.connect;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.cast.playback.CastManager;
import app.cast.playback.MediaItem;
import app.cast.playback.PlayerState;

import com.torsavia.cast.xcast.LocalControlReceiver;
import com.torsavia.cast.xcast.service.BackgroundService;

/**
 * The "now casting" notification of BackgroundService: what plays, on which TV, and whether it
 * plays or is paused. A tap opens the app; its buttons play/pause and stop.
 */
public class NotificationController {
    static final String CHANNEL_ID = "cast_playback";
    /**
     * notify and cancel both use this one id, which is what lets a later post replace, and cancel
     * remove, the shown notification.
     */
    static final int NOTIFICATION_ID = 0x7ca5;

    private final BackgroundService service;
    private final NotificationManager manager;

    public NotificationController(BackgroundService service) {
        this.service = service;
        this.manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Casting", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** Shows or refreshes the notification for this item; a null item hides it. */
    public void update(MediaItem item) {
        // Without the notification service nothing can be shown or cancelled, so update does
        // nothing.
        if (manager == null) return;
        if (item == null) {
            hide();
            return;
        }
        CastManager cast = CastManager.getInstance();
        boolean playing = cast.getPlayState() == PlayerState.PLAYING;
        // Falls back to the item's path when it has no title.
        String title = item.getTitle() != null ? item.getTitle() : item.getPath();
        String device = cast.getDeviceName();
        // Content text example: playing on a device named "Living Room" gives "Playing on Living
        // Room"; paused with a null or empty device name gives "Paused". setOngoing(playing) keeps
        // the notification from being swiped away only while playing.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(title)
                .setContentText(device == null || device.isEmpty() ? (playing ? "Playing" : "Paused")
                        : (playing ? "Playing on " : "Paused on ") + device)
                .setOnlyAlertOnce(true)
                .setOngoing(playing);
        // The launch intent is null when the package has no launcher activity; the notification
        // then gets no tap action.
        Intent launch = service.getPackageManager().getLaunchIntentForPackage(service.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(service, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Play/pause and stop go to LocalControlReceiver.
        builder.addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                playing ? "Pause" : "Play", controlIntent("remote_play_pause"));
        // The Stop button always appears; only the first button switches between Pause and Play
        // with the state.
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", controlIntent("remote_stop"));
        Notification notification = builder.build();
        // Posting under the same id replaces the previous notification.
        manager.notify(NOTIFICATION_ID, notification);
    }

    private PendingIntent controlIntent(String action) {
        Intent intent = new Intent(action).setClass(service, LocalControlReceiver.class);
        // The request code is the action string's hash, so each button's PendingIntent gets its
        // own code.
        return PendingIntent.getBroadcast(service, action.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Back to the first state: nothing shown. */
    public void reset() {
        // Resetting only removes the notification; there is no other state to clear.
        hide();
    }

    public void hide() {
        // Cancelling when nothing is posted has no effect.
        if (manager != null) manager.cancel(NOTIFICATION_ID);
    }
}
