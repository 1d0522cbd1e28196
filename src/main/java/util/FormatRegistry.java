/*
 * Decides playability from file extensions through Android's MimeTypeMap: isSupported takes a bare
 * extension, while isVideo, isAudio and isImage take a path and use the text after its last dot.
 * ".m3u8" counts as supported and as video whether or not it has a MIME mapping.
 */
package util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * File extensions the app can play or cast: those Android maps to a video or audio MIME type,
 * plus HLS.
 */
public class FormatRegistry {
    private static final FormatRegistry INSTANCE = new FormatRegistry();

    public static FormatRegistry getInstance() {
        return INSTANCE;
    }

    public boolean isSupported(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        // Lower-cased before the lookup, so "MP4" and "mp4" give the same answer.
        String ext = extension.toLowerCase();
        if (ext.equals("m3u8")) {
            return true;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"));
    }

    // corerest: kind of a file by its path's extension (app.settings.AppUtils.isFileSupported)
    private static String mimeOf(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        // A path with no dot, or one ending in a dot such as "movie.", has no extension and gives
        // null.
        if (dot < 0 || dot == path.length() - 1) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
    }

    public boolean isVideo(String path) {
        String mime = mimeOf(path);
        // The HLS check looks at the whole path, ignoring case, so "LIST.M3U8" counts as video.
        return (mime != null && mime.startsWith("video/")) || (path != null && path.toLowerCase().endsWith(".m3u8"));
    }

    public boolean isAudio(String path) {
        String mime = mimeOf(path);
        return mime != null && mime.startsWith("audio/");
    }

    public boolean isImage(String path) {
        String mime = mimeOf(path);
        return mime != null && mime.startsWith("image/");
    }
}
