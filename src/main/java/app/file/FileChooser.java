package app.file;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A plain file browser in a dialog, for Android versions where the app reads storage itself.
 * It lists one folder at a time (folders first, then the files the filter accepts); a folder opens
 * it, ".." goes up, and a file is handed to the callback and closes the dialog.
 */
public final class FileChooser {

    public interface ChooserCallback {
        void onFilePicked(String path);
    }

    private FileChooser() {
    }

    public static void pickFile(Activity activity, String dir, FileFilter filter, ChooserCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        File folder = dir != null ? new File(dir) : null;
        if (folder == null || !folder.isDirectory()) {
            folder = new File("/");
        }
        showFolder(activity, folder, filter, callback);
    }

    private static void showFolder(final Activity activity, final File folder, final FileFilter filter,
                                   final ChooserCallback callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final List<File> entries = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        final File parent = folder.getParentFile();
        if (parent != null) {
            entries.add(parent);
            labels.add("..");
        }
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File child : children) {
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory()) {
                    entries.add(child);
                    labels.add(child.getName() + "/");
                } else if (filter == null || filter.accept(child)) {
                    entries.add(child);
                    labels.add(child.getName());
                }
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(folder.getAbsolutePath())
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        File picked = entries.get(which);
                        if (picked.isDirectory()) {
                            showFolder(activity, picked, filter, callback);
                        } else if (callback != null) {
                            callback.onFilePicked(picked.getAbsolutePath());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
