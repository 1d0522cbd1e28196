package app.concurrent;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.torsavia.cast.xcast.XCastContextWrapper;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

/**
 * Helpers for local play lists: whether an item's file is still there and which MIME type its
 * extension names.
 */
public final class PlayListUtils {
    private PlayListUtils() {
    }

    /** True when the path names an existing file, or a content: URI that can still be opened. */
    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("content:")) {
            try (InputStream in = XCastContextWrapper.getAppContext().getContentResolver()
                    .openInputStream(Uri.parse(path))) {
                return in != null;
            } catch (Exception e) {
                return false;
            }
        }
        if (path.startsWith("file:")) {
            path = Uri.parse(path).getPath();
        }
        return path != null && new File(path).exists();
    }

    /** A playlist resumes only when its last played item is still there. */
    public static boolean canResume(String lastPlayed) {
        return fileExists(lastPlayed);
    }

    /** Lower-case extension without the dot, or "" when there is none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    public static String getVideoMimeType(String path) {
        return mimeType(path, "video");
    }

    public static String getImageMimeType(String path) {
        return mimeType(path, "image");
    }

    public static String getAudioMimeType(String path) {
        return mimeType(path, "audio");
    }

    /** The system's MIME type for the extension, else "kind/extension" (video/mp4 with none). */
    private static String mimeType(String path, String kind) {
        String ext = getExtension(path);
        String mime = ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime != null) {
            return mime;
        }
        if (ext.isEmpty()) {
            switch (kind) {
                case "image":
                    return "image/jpeg";
                case "audio":
                    return "audio/mpeg";
                default:
                    return "video/mp4";
            }
        }
        return kind + "/" + ext;
    }
}
