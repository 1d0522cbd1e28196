/*
 * Turns the given path into a starting folder, then shows one dialog per folder level. Tapping a
 * folder opens a new dialog for it through a recursive call to show. Tapping a file ends the walk
 * and passes its path to the callback. The shown list and the labels array are filled in the same
 * order, so the index the dialog reports maps straight back to its File.
 */
package app.subtitle;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A plain file chooser dialog for subtitles: it opens in the folder of the given path, lists the
 * entries the filter accepts (folders first, by name), walks into folders and up with "..", and
 * hands the chosen file's path to the callback.
 */
public final class FilePicker {

    public interface Callback {
        void onSubtitleSaved(String path);
    }

    private FilePicker() {
    }

    public static void pick(Activity activity, String path, FileFilter filter, Callback callback) {
        // No dialog is built for an activity that is missing or already closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        File start = path == null ? null : new File(path);
        // A path that is not an existing folder, such as the file /sdcard/Movies/a.mkv, starts the
        // walk in its parent /sdcard/Movies. A bare name with no parent gives null, and no dialog
        // opens.
        if (start != null && !start.isDirectory()) {
            start = start.getParentFile();
        }
        if (start == null) {
            return;
        }
        show(activity, start, filter, callback);
    }

    private static void show(Activity activity, File dir, FileFilter filter, Callback callback) {
        File[] found = dir.listFiles(filter);
        // listFiles returns null when the folder cannot be read. That becomes an empty list, so
        // the dialog still opens, with only the ".." row.
        List<File> entries = new ArrayList<>(found == null ? new ArrayList<>() : Arrays.asList(found));
        entries.sort((a, b) -> {
            if (a.isDirectory() != b.isDirectory()) {
                return a.isDirectory() ? -1 : 1;
            }
            return a.getName().toLowerCase(Locale.ENGLISH).compareTo(b.getName().toLowerCase(Locale.ENGLISH));
        });
        final File parent = dir.getParentFile();
        final List<File> shown = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // A root folder has no parent, so it gets no ".." row, and index 0 is then the first
        // sorted entry.
        if (parent != null) {
            shown.add(parent);
            labels.add("..");
        }
        for (File f : entries) {
            shown.add(f);
            labels.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        new AlertDialog.Builder(activity)
                .setTitle(dir.getPath())
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    File chosen = shown.get(which);
                    if (chosen.isDirectory()) {
                        show(activity, chosen, filter, callback);
                    } else if (callback != null) {
                        callback.onSubtitleSaved(chosen.getPath());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
