package devicelist;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.cast.playback.MediaItem;
import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.xcast.R;

/**
 * Asks whether the video playing locally should go to the connected TV. The listener runs when
 * the user confirms; "keep watching here" only closes the dialog.
 */
public class ConnectDialog {
    private final Activity activity;
    private final ConnectableDevice device;
    private final MediaItem item;

    public ConnectDialog(Activity activity, ConnectableDevice device, MediaItem item) {
        this.activity = activity;
        this.device = device;
        this.item = item;
    }

    /** Shows the dialog unless the activity is closing or there is nothing to cast. */
    public AlertDialog show(DialogInterface.OnClickListener onConfirm) {
        if (activity == null || activity.isFinishing() || item == null) {
            return null;
        }
        String deviceName = device == null ? null : device.getFriendlyName();
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = activity.getString(R.string.player_unknown_device);
        }
        String title = item.getTitle() == null ? "" : item.getTitle();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.player_connect_title)
                .setMessage(activity.getString(R.string.player_connect_message, title, deviceName))
                .setPositiveButton(R.string.player_connect_play, onConfirm)
                .setNegativeButton(R.string.player_connect_cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}
