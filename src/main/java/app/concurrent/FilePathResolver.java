package app.concurrent;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Finds the MediaStore content URI of a local file, so that its row can be updated.
 */
public final class FilePathResolver {
    private FilePathResolver() {
    }

    /** The content URI of the file's MediaStore row, or Uri.fromFile when it has none. */
    public static Uri getFileUri(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        Uri media = FileUtils.getMediaUri(context, file.getAbsolutePath());
        return media != null ? media : Uri.fromFile(file);
    }
}
