/*
 * Deletes a file for a fragment and reports through DeleteCallback, trying further routes when a
 * plain File.delete fails. On Android R and later it asks the system for a delete request with
 * code 235. On earlier versions, a file on the removable volume is deleted through a tree URI
 * saved in PrefStore under sd_uri, or volume access is requested with code 23. pendingFile carries
 * the file across these requests, and onActivityResult resumes it. Successes go through
 * scanAndDelete, which media-scans the path and posts an OwnerFileTask. Refusals and launch
 * failures go through postSafDelete, which posts an OwnerFileRunnable.
 */
package app.concurrent;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.torsavia.cast.xcast.XCastContextWrapper;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SdCardDeleter {

    /**
     * Cleared by release; requestSdCardAccess, requestRemovableVolumes, requestVolumeAccess and
     * onActivityResult dereference it directly, so they expect a live fragment.
     */
    private Fragment fragment;
    /**
     * Null after release; every notify method checks for null, so results arriving later are
     * dropped.
     */
    private DeleteCallback callback;
    /**
     * Set once a code-23 request returns RESULT_OK; deleteFile uses it to choose between asking
     * for access again and handing the file to postSafDelete.
     */
    private boolean permissionGranted;
    /**
     * Removable-volume root, read once at construction; when it is null, the tree-URI route is
     * skipped.
     */
    private final String storagePath;
    /**
     * The file awaiting a permission round trip; onActivityResult and the dialog handlers act on
     * it.
     */
    private File pendingFile;

    public interface DeleteCallback {
        void onDone();
        void onDeleted(File file);
        void onFailed(File file);
        void onFinished();
    }

    public SdCardDeleter(Fragment fragment, DeleteCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
        this.storagePath = StoragePaths.getRemovablePath();
    }

    /**
     * Static bridges that let the listener and runnable classes reach the private handlers below.
     */
    public static void dispatchDeclined(SdCardDeleter deleter, DialogInterface dialog, int which) {
        deleter.onAccessDeclined(dialog, which);
    }

    public static void dispatchDeleted(SdCardDeleter deleter, File file) {
        deleter.notifyDeleted(file);
    }

    public static void dispatchDone(SdCardDeleter deleter) {
        deleter.notifyDone();
    }

    public static void dispatchAccepted(SdCardDeleter deleter, DialogInterface dialog, int which) {
        deleter.onAccessAccepted(dialog, which);
    }

    public static void dispatchFailed(SdCardDeleter deleter, File file) {
        deleter.notifyFailed(file);
    }

    private void notifyDone() {
        if (callback != null) {
            callback.onDone();
        }
    }

    private void notifyFinished() {
        if (callback != null) {
            callback.onFinished();
        }
    }

    private void notifyFailed(File f) {
        if (callback != null) {
            callback.onFailed(f);
        }
    }

    private void requestSdCardAccess() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // On Android O and later, the picker opens at a starting location: the saved tree if there
        // is one, or else a tree id made of the removable volume's directory name plus a colon, so
        // a volume at /storage/ABCD-1234 gives ABCD-1234:.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String saved = PrefStore.getString("sd_uri", null);
            Context context = fragment.getContext();
            if (saved != null) {
                Uri uri = Uri.parse(saved);
                if (context != null) {
                    DocumentFile doc = DocumentFile.fromTreeUri(context.getApplicationContext(), uri);
                    if (doc != null) {
                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, doc.getUri());
                    }
                }
            } else {
                if (storagePath != null) {
                    String sdId = new File(storagePath).getName();
                    String base = "content://com.android.externalstorage.documents/tree/" + sdId + ":";
                    if (context != null) {
                        DocumentFile doc = DocumentFile.fromTreeUri(context.getApplicationContext(), Uri.parse(base));
                        if (doc != null) {
                            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, doc.getUri());
                        }
                    }
                }
            }
        }
        // A launch failure is logged and the pending file goes to postSafDelete.
        try {
            // The picker's result comes back to onActivityResult under code 23.
            fragment.startActivityForResult(intent, 23);
        } catch (Exception e) {
            e.printStackTrace();
            postSafDelete(pendingFile);
        }
    }

    /**
     * Returns false when no tree URI is saved or the document cannot be resolved; otherwise it
     * returns what DocumentFile.delete returns.
     */
    private boolean tryDeleteWithUri(File file, String basePath) {
        String uriStr = PrefStore.getString("sd_uri", null);
        if (uriStr == null) {
            return false;
        }
        DocumentFile df = resolveDocumentFile(file, uriStr, basePath);
        return df != null && df.delete();
    }

    private void postPermissionDialog() {
        AppExecutors.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                showPermissionDialog();
            }
        });
    }

    private void postSafDelete(final File f) {
        AppExecutors.getInstance().runOnMain(new OwnerFileRunnable(SdCardDeleter.this, f));
    }

    /**
     * Posted so that onDone reaches the callback on the main thread even when handleFallback calls
     * it from the IO thread.
     */
    private void postNotifyDone() {
        AppExecutors.getInstance().runOnMain(new OwnerRunTask(SdCardDeleter.this));
    }

    private void postNotifyFinished() {
        AppExecutors.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                notifyFinished();
            }
        });
    }

    /**
     * Posted tasks are not cancelled; their notify calls simply find no callback.
     */
    public void release() {
        fragment = null;
        callback = null;
    }

    /**
     * Builds a system delete request for the file's media-store URI and launches it, with the
     * result arriving in onActivityResult under requestCode. If the media URI is unknown, the list
     * stays empty and the request is still attempted. A missing, finishing or destroyed activity,
     * or any launch exception, sends the file to postSafDelete.
     */
    public void requestDeletePermission(Fragment fragment, int requestCode, File file) {

        android.app.Activity activity =
                fragment != null ? fragment.getActivity() : null;

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            postSafDelete(file);
            return;
        }

        ContentResolver resolver = activity.getContentResolver();

        ArrayList<Uri> uris = new ArrayList<>();

        Uri vUri = FileUtils.getMediaUri(activity, file.getAbsolutePath());
        if (vUri != null) {
            uris.add(vUri);
            Log.i("jsdlfskdlf", "createDeleteRequest: " + vUri);
        }
        try {
            fragment.startIntentSenderForResult(
                    DeleteRequestHelper.create(resolver, uris).getIntentSender(),
                    requestCode,
                    null,
                    0,
                    0,
                    0,
                    null
            );

        } catch (Exception e) {
            e.printStackTrace();
            postSafDelete(file);
        }
    }

    /**
     * Launches one access intent for each removable volume, all with code 23, so several volumes
     * start several requests that share one request code. A detached fragment returns with no
     * further action.
     */
    private void requestRemovableVolumes() {
        Context context = fragment.getActivity();
        if (context == null) {
            return;
        }
        StorageManager sm = (StorageManager) context.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> volumes = sm.getStorageVolumes();
        if (volumes != null) {
            for (StorageVolume volume : volumes) {
                if (volume.isRemovable()) {
                    Intent intent = volume.createAccessIntent(null);
                    fragment.startActivityForResult(intent, 23);
                }
            }
        }
    }

    /**
     * Shows the explanation dialog only while the activity is live; otherwise nothing further
     * happens to the pending file.
     */
    private void requestVolumeAccess() {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        postPermissionDialog();
    }

    /**
     * Code 23 with RESULT_OK records the grant and retries deleteFile on the pending file, and
     * code 235 with RESULT_OK counts the system delete as done. Every other combination, including
     * a refused code 23 and unrelated request codes, sends the pending file to postSafDelete.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            permissionGranted = true;
            ContentResolver resolver = fragment.getActivity().getApplicationContext().getContentResolver();
            Uri uri = data.getData();
            if (uri != null) {
                // The grant is persisted so it outlives the process, and it is saved under sd_uri
                // so that tryDeleteWithUri can find it later.
                resolver.takePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                PrefStore.putString("sd_uri", uri.toString());
                if (pendingFile != null) {
                    deleteFile(pendingFile);
                }
            } else {
                postSafDelete(pendingFile);
            }
        } else if (requestCode == 235) {
            if (resultCode == Activity.RESULT_OK) {
                scanAndDelete(pendingFile);
            } else {
                postSafDelete(pendingFile);
            }
        } else {
            postSafDelete(pendingFile);
        }
    }

    private void onAccessAccepted(DialogInterface dialog, int which) {
        requestSdCardAccess();
    }

    private void onAccessDeclined(DialogInterface dialog, int which) {
        postSafDelete(pendingFile);
    }

    /**
     * Cuts basePath plus one separator off the path, then walks the tree one segment at a time
     * with findFile. With basePath /storage/X and file /storage/X/DCIM/a.jpg, the relative path is
     * DCIM/a.jpg, so the walk finds DCIM and then a.jpg. Any segment that is missing, a detached
     * fragment, or an unreadable tree gives null.
     */
    private DocumentFile resolveDocumentFile(File file, String uriStr, String basePath) {
        String relative = null;
        if (basePath != null && file.getAbsolutePath().contains(basePath)) {
            relative = file.getAbsolutePath().substring(basePath.length() + 1);
        }
        if (relative == null) {
            return null;
        }
        Context context = fragment.getContext();
        if (context == null) {
            return null;
        }
        DocumentFile root = DocumentFile.fromTreeUri(context.getApplicationContext(),Uri.parse(uriStr));
        if (root == null) {
            return null;
        }
        DocumentFile current = root;
        if (relative.contains("/")) {
            String[] parts = relative.split("/");
            DocumentFile child = null;
            // A missing segment ends the lookup with null; the result is the lookup of the last segment
            for (String part : parts) {
                child = current.findFile(part);
                if (child == null) {
                    return null;
                }
                current = child;
            }
            return child;
        } else {
            return current.findFile(relative);
        }
    }

    /**
     * True when a tree URI is already saved. Otherwise it adopts the first persisted grant that
     * allows writing, saves it as sd_uri and returns true; it returns false with no activity or no
     * writable grant.
     */
    private boolean ensureSdUriPermission() {
        String saved = PrefStore.getString("sd_uri", null);

        if (saved == null) {

            Context context = fragment.getActivity();

            if (context == null) {
                return false;
            }

            ContentResolver resolver = context.getApplicationContext().getContentResolver();

            List<UriPermission> list = resolver. getPersistedUriPermissions();

            if (list != null && !list.isEmpty()) {
                for (UriPermission perm : list) {
                    if (perm.isWritePermission()) {
                        String uriValue = perm.getUri().toString();
                        PrefStore.putString("sd_uri", uriValue);
                        return true;
                    }
                }
            }

            return false;
        }
        return true;
    }

    public void deleteFile(final File file) {
        // onFinished is signalled first, before the outcome of the delete is known.
        postNotifyFinished();
        if (file != null && file.exists()) {
            // The rest runs on the IO executor when called from the main thread, and inline
            // otherwise.
            AppExecutors.getInstance().executeIo(new Runnable() {
                @Override
                public void run() {
                    if (file.delete()) {
                        scanAndDelete(file);
                        return;
                    }
                    // On R and later, the system delete request replaces all tree-URI handling; it
                    // is started from the main thread.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        AppExecutors.getInstance().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                pendingFile = file;
                                requestDeletePermission(fragment, 235, file);
                            }
                        });
                        return;
                    }
                    // Files outside the removable volume have no tree-URI route, so they go
                    // straight to postSafDelete.
                    if (storagePath == null || !file.getAbsolutePath().contains(storagePath)) {
                        postSafDelete(file);
                        return;
                    }
                    if (!ensureSdUriPermission()) {
                        handleFallback();
                        return;
                    } else if (tryDeleteWithUri(file, storagePath)) {
                        scanAndDelete(file);
                        return;
                    }
                    // A failed tree-URI delete asks for access again unless access was already
                    // granted in this instance, in which case the file goes to postSafDelete.
                    if (!permissionGranted) {
                        handleFallback();
                        return;
                    }
                    postSafDelete(file);
                }

                // Signals onDone and remembers the file for onActivityResult, then asks for
                // access: per-volume intents up to Android P, and the explanation dialog after
                // that.
                private void handleFallback() {
                    postNotifyDone();
                    pendingFile = file;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        requestRemovableVolumes();
                    } else {
                        requestVolumeAccess();
                    }
                }
            });
        }else {
            // A null or missing file skips deletion and takes the same scanAndDelete path as a
            // success.
            scanAndDelete(file);
            return;
        }
    }

    /**
     * Fills the message from a string resource rendered as HTML, with the removable path or an
     * empty string, and requires confirm or cancel because the dialog cannot be cancelled.
     */
    private void showPermissionDialog() {
        Activity activity = fragment != null ? fragment.getActivity() : null;
        if (activity == null) {
            return;
        }
        View dialogView = View.inflate(activity, LayoutIds.sdAccessDialog, null);
        String removable = StoragePaths.getRemovablePath();
        int pattern = StringIds.sdAccessMessage;
        TextView tv = dialogView.findViewById(ViewIds2.sdAccessText);
        tv.setText(Html.fromHtml(fragment.getString(pattern, removable != null ? removable : "")));
        new AlertDialog.Builder(activity)
                .setView(dialogView)
                .setPositiveButton(StringIds.confirm, new OwnerClickListener(SdCardDeleter.this))
                .setNegativeButton(StringIds.cancel, new OwnerDismissListener(SdCardDeleter.this))
                .setCancelable(false)
                .show();
    }

    /**
     * The media scan is only requested, not awaited; the OwnerFileTask is posted either way, even
     * for a null file.
     */
    private void scanAndDelete(File file) {
        if (file != null) {
            MediaScannerConnection.scanFile(XCastContextWrapper.getAppContext(),
                    new String[]{file.getAbsolutePath()}, null, null);
        }
        AppExecutors.getInstance().runOnMain(new OwnerFileTask(SdCardDeleter.this, file));
    }

    private void notifyDeleted(File f) {
        if (callback != null) {
            callback.onDeleted(f);
        }
    }
}
