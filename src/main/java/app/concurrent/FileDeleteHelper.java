/*
 * Deletion runs off the main thread, and its outcome is handled back on the main thread, where it
 * is either reported or handed to a system consent prompt. pendingFile holds the single file
 * awaiting that prompt's answer. The host must forward its activity results to
 * handleActivityResult, and after release no outcome reaches anyone.
 */
package app.concurrent;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.Collections;

/**
 * Deletes one file for an activity: a plain delete first; where that is refused on R and later,
 * the system's delete request for the file's media entry, whose answer comes back through
 * handleActivityResult. The callback hears each step on the main thread.
 */
public class FileDeleteHelper {
    /**
     * handleActivityResult matches this code, so the host's other request codes pass through
     * untouched.
     */
    private static final int REQUEST_DELETE = 235;

    public interface Callback {
        void onDeleted(File file);
        void onDeleteFailed(File file);
        void onDeleteStarted();
        void onDeleteFinished();
    }

    private Activity activity;
    private Callback callback;
    private File pendingFile;

    public FileDeleteHelper(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void requestDelete(final File file) {
        if (callback != null) {
            callback.onDeleteStarted();
        }
        AppExecutors.getInstance().executeIo(() -> {
            // A file that is already gone counts as deleted: delete returning false while exists
            // is also false still gives success.
            final boolean deleted = file.delete() || !file.exists();
            AppExecutors.getInstance().runOnMain(() -> {
                if (deleted) {
                    finish(file, true);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && activity != null) {
                    askSystem(file);
                } else {
                    finish(file, false);
                }
            });
        });
    }

    private void askSystem(File file) {
        Uri uri = FileUtils.getMediaUri(activity, file.getAbsolutePath());
        // Without a MediaStore row there is nothing for the system request to name, so this is
        // reported as a failure.
        if (uri == null) {
            finish(file, false);
            return;
        }
        pendingFile = file;
        try {
            activity.startIntentSenderForResult(DeleteRequestHelper.create(activity.getContentResolver(),
                    Collections.singletonList(uri)).getIntentSender(), REQUEST_DELETE, null, 0, 0, 0);
        } catch (Exception e) {
            // Cleared so that a later result carrying this request code is ignored.
            pendingFile = null;
            finish(file, false);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (requestCode != REQUEST_DELETE || pendingFile == null) {
            return;
        }
        File file = pendingFile;
        pendingFile = null;
        // Any result other than RESULT_OK, including a cancel, is reported as a failure.
        finish(file, resultCode == Activity.RESULT_OK);
    }

    private void finish(File file, boolean deleted) {
        // After release nothing is reported, not even onDeleteFinished.
        if (callback == null) {
            return;
        }
        if (deleted) {
            if (activity != null) {
                // Rescans the path so the media index drops the removed file.
                MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
            }
            callback.onDeleted(file);
        } else {
            callback.onDeleteFailed(file);
        }
        // Each outcome ends with onDeleteFinished, pairing with the onDeleteStarted sent in
        // requestDelete.
        callback.onDeleteFinished();
    }

    /** Drops the activity and callback; later results are ignored. */
    public void release() {
        activity = null;
        callback = null;
    }
}
