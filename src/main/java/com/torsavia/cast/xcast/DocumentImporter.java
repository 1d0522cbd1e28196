/*
 * Lets a fragment pick one video, audio or image document and copy it into app storage. openPicker
 * launches an OPEN_DOCUMENT picker under request code 333, and the host must pass its
 * onActivityResult here. A valid pick clears both playlist managers and queues the copy on the IO
 * executor. importFile copies the stream into the IPTV folder of the app's files directory and
 * records the copy's absolute path in the info's extra field. It then posts the info back through
 * the main-thread executor, where it reaches the listener set with setListener.
 */
package com.torsavia.cast.xcast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.cast.devicelist.PlaylistManager;
import app.cast.devicelist.PlaylistManager2;
import app.concurrent.AppExecutors;
import app.concurrent.DialogUtils;
import app.concurrent.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Handles file picking using OPEN_DOCUMENT, preferring Google's DocumentsUI,
 * then falling back to the platform DocumentsUI, then to an intent without a package.
 */
public class DocumentImporter {

    public interface ImportListener {
        void onFileReady(FileUtils.FileInfo info);
    }

    private final String googleDocsPackage = "com.google.android.documentsui";
    private final String documentsUiPackage = "com.android.documentsui";

    private Activity activity;
    private Fragment fragment;
    private ImportListener listener;

    public DocumentImporter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Public static entry so helper runnables outside the class can reach the private notify step;
     * runImport below does the same for the copy step.
     */
    public static void deliverResult(DocumentImporter importer, FileUtils.FileInfo info) {
        importer.notifyListener(info);
    }

    public static void runImport(DocumentImporter importer, Uri uri) {
        importer.importFile(uri);
    }

    public void setListener(ImportListener l) {
        this.listener = l;
    }

    private Intent buildOpenDocumentIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // The type is left fully open so that EXTRA_MIME_TYPES can narrow the choice to the three
        // media families.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "video/*", "audio/*", "image/*" });
        return intent;
    }

    private void startPicker(Intent baseIntent) {
        // The fragment is tried first so the result returns to the fragment's onActivityResult; if
        // neither host is set, nothing starts and no exception is raised.
        if (fragment != null) {
            fragment.startActivityForResult(baseIntent, 333);
        } else if (activity != null) {
            activity.startActivityForResult(baseIntent, 333);
        }
    }

    /**
     * Each attempt throws when its target cannot be started, which drops through to the next: the
     * first documents package, then the platform one, then any handler. Each attempt builds a
     * fresh intent so an earlier package does not carry over.
     */
    public void openPicker() {
        Intent i = buildOpenDocumentIntent();
        try {
            i.setPackage(googleDocsPackage);
            startPicker(i);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Intent j = buildOpenDocumentIntent();
            j.setPackage(documentsUiPackage);
            startPicker(j);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Intent k = buildOpenDocumentIntent();
            startPicker(k);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled picks and empty data return without touching the
        // playlists or calling the listener.
        if (requestCode != 333) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        handlePickedUri(data);
    }

    private void handlePickedUri(Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        resetAndImport(uri);
    }

    private void resetAndImport(final Uri uri) {
        // Both playlists are emptied before the copy is queued, so they stay cleared even if the
        // import later fails.
        PlaylistManager.getInstance().clear();
        PlaylistManager2.getInstance().clear();
        AppExecutors.getInstance().executeIo(new NetworkUriRunnable(this, uri));
    }

    private void importFile(Uri uri) {
        // A null info skips the copy but is still posted below, so the listener can receive null.
        FileUtils.FileInfo info = FileUtils.getFileInfo(uri);
        if (info != null) {
            try (InputStream is = XCastContextWrapper.getAppContext().getContentResolver().openInputStream(info.uri)) {

                File dir = XCastContextWrapper.getAppContext().getFilesDir();
                File iptvDir = new File(dir, "IPTV");
                // getName keeps only the last path part, and String.valueOf turns a null name into
                // the text null. For example, clip.mp4 copied at time 1234 becomes
                // IPTV/clip.mp4_1234.
                String baseName = new File(String.valueOf(info.name)).getName();
                File out = new File(iptvDir, baseName + "_" + System.currentTimeMillis());
                // Canonical paths resolve any dot parts, and a target that is not strictly inside
                // the IPTV folder aborts the copy with an IOException.
                if (!out.getCanonicalPath().startsWith(iptvDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + info.name);
                }

                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                if (!out.exists()) {
                    out.createNewFile();
                }

                DialogUtils.copyToFile(is, out.getAbsolutePath());
                // extra is set only after a full copy. Any failure above is printed and leaves
                // extra unchanged, but the info is still delivered.
                info.extra = out.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final FileUtils.FileInfo finalInfo = info;
        // Posting happens after both success and failure, so a pick that got this far always
        // yields a delivery attempt.
        AppExecutors.getInstance().runOnMain(new NetworkCallbackRunnable(this, finalInfo));
    }

    /**
     * Deliver imported file info back to listener on main thread.
     */
    private void notifyListener(FileUtils.FileInfo info) {
        if (listener != null) {
            listener.onFileReady(info);
        }
    }

}
