package app.cast.connect;

/**
 * What the local server sends for one of its paths.
 */
public class SubtitleStore {
    /** Source (file path or URL) and MIME type of one served path. */
    public static class SubtitleData {
        public final String url;
        public final String mimeType;

        public SubtitleData(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }

        public String getUrl() {
            return url;
        }

        public String getMimeType() {
            return mimeType;
        }
    }
}
