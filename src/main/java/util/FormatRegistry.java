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
        String ext = extension.toLowerCase();
        if (ext.equals("m3u8")) {
            return true;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"));
    }
}
