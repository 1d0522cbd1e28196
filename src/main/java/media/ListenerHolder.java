package media;

import app.media.VideoInfo;

import java.util.List;

/**
 * Where page clients hand over the media candidates sniffed for a page. The browser screen sets
 * errorListener (a WebMediaResolver) while it is open.
 */
public class ListenerHolder {
    public interface ErrorListener {
        void onError(String pageUrl, VideoInfo candidate, boolean fromPlaylist);
    }

    public static ErrorListener errorListener;

    public static final ListenerHolder instance = new ListenerHolder();

    /** Passes each candidate of the page to the current listener, if any. */
    public void notifyListeners(String pageUrl, List candidates, boolean fromPlaylist) {
        ErrorListener listener = errorListener;
        if (listener == null || candidates == null) return;
        for (Object candidate : candidates) {
            listener.onError(pageUrl, (VideoInfo) candidate, fromPlaylist);
        }
    }
}
