/*
 * Wraps another MediaItem so a cast receiver fetches its media and subtitles from the app's local
 * HTTP server instead of device paths. Each URL it returns is built from the device's Wi-Fi IP,
 * ServerConfig.port and a path made by toServerPath. Before a URL is returned, its path is
 * registered in SubtitleCache with the source location and MIME type. Play URLs are also
 * registered in MediaCache, mapped to this wrapper. All other getters and setters forward to the
 * wrapped item.
 */
package app.cast.playback;

import android.util.Log;

import app.cast.connect.ServerConfig;
import app.concurrent.FileUtils;
import app.concurrent.StreamUtils;
import app.concurrent.WifiUtil;
import app.media.AudioItem;
import app.media.ImageItem;
import app.media.VideoItem;

import com.torsavia.cast.core.core.SubtitleInfo;
import com.torsavia.cast.xcast.XCastContextWrapper;

import java.io.File;
import java.util.Map;

public class LocalServerMedia implements MediaItem {
    /**
     * The wrapped item, set once; getOriginal returns it.
     */
    private final MediaItem media;

    public LocalServerMedia(MediaItem item) {
        this.media = item;
    }

    public static String buildLocalUrl(String path) {
        String host = WifiUtil.getIpAddress(XCastContextWrapper.getAppContext());
        return "http://" + host + ":" + ServerConfig.port + path;
    }

    /**
     * Returns null for null input. For an existing file only the part before the extension is
     * encoded and the extension is appended raw, so "/x/a b.mp4" becomes "/" + encode("/x/a b") +
     * ".mp4" and the URL keeps the real extension. Any other string, such as a remote URL, is
     * encoded whole.
     */
    public static String toServerPath(String path) {
        if (path == null) return null;

        if (new File(path).exists()) {
            String ext = FileUtils.getFileExtension(path);
            String baseName = FileUtils.getPathWithoutExtension(path);
            return "/" + StreamUtils.encode(baseName) + "." + ext;
        }

        return "/" + StreamUtils.encode(path);
    }

    @Override
    public SubtitleInfo getSubtitleInfo() {
        SubtitleInfo subInfo = this.media.getSubtitleInfo();
        if (subInfo == null) return null;

        // Subtitles already at an http or https address are rebuilt with the same URL, language
        // and label, with the MIME type forced to text/vtt. Nothing is cached for them.
        if (subInfo.getUrl() != null && subInfo.getUrl().startsWith("http")) {
            return new SubtitleInfo.Builder(subInfo.getUrl())
                    .setLanguage(subInfo.getLanguage())
                    .setLabel(subInfo.getLabel())
                    .setMimeType("text/vtt")
                    .build();
        }

        // A local subtitle is registered under its server path, mapped back to its original
        // location, and then exposed through the local URL.
        String path = toServerPath(subInfo.getUrl());
        SubtitleCache.getInstance().put(path, subInfo.getUrl(), "text/vtt");

        return new SubtitleInfo.Builder(buildLocalUrl(path))
                .setLanguage(subInfo.getLanguage())
                .setLabel(subInfo.getLabel())
                .setMimeType("text/vtt")
                .build();
    }

    @Override
    public void setPosition(long position) {
        this.media.setPosition(position);
    }

    @Override
    public String getSourceId() {
        return this.media.getSourceId();
    }

    /**
     * Width from a VideoItem or ImageItem, and 0 for any other kind of item; getMediaHeight
     * follows the same rule.
     */
    public int getMediaWidth() {
        MediaItem item = this.media;
        if (item instanceof VideoItem) {
            return ((VideoItem) item).getWidth();
        }
        return item instanceof ImageItem ? ((ImageItem) item).getWidth() : 0;
    }

    @Override
    public MediaItem getOriginal() {
        return this.media;
    }

    public int getMediaHeight() {
        MediaItem item = this.media;
        if (item instanceof VideoItem) {
            return ((VideoItem) item).getHeight();
        }
        return item instanceof ImageItem ? ((ImageItem) item).getHeight() : 0;
    }

    @Override
    public String getIconUrl() {
        // Always null, so no icon reaches the receiver for local-server media.
        return null;
    }

    @Override
    public void setDescription(String description) {
        this.media.setDescription(description);
    }

    @Override
    public void setDuration(long duration) {
        this.media.setDuration(duration);
    }

    /**
     * Each call writes both caches as a side effect; calling again for the same path overwrites
     * the earlier entries.
     */
    @Override
    public String getPlayUrl() {
        MediaItem item;
        String path;
        String url;

        // Rotated images get a time-stamped key so the receiver does not reuse a cached copy
        if ((this.media instanceof ImageItem) && ((ImageItem) this.media).getRemoteMediaInfo() != null && ((ImageItem) this.media).getRemoteMediaInfo().rotation != 0) {
            // Appending the current time in milliseconds makes the path differ on every call, so
            // each call leaves its own entries in both caches, mapped to the wrapped item's play
            // URL.
            path = ((ImageItem) this.media).getKey() + System.currentTimeMillis();
            String url1 = toServerPath(path);
            SubtitleCache.getInstance().put(url1, this.media.getPlayUrl(), this.media.getMimeType());
            MediaCache.getInstance().put(url1, this);
            return buildLocalUrl(url1);
        }

        // Default case: the server path is derived from the wrapped item's own play URL, which is
        // also the source recorded for it.
        path = toServerPath(this.media.getPlayUrl());
        url = this.media.getPlayUrl();

        // With the new convert method or a Chromecast, local videos are served from their HLS URL
        // instead. Local audio switches to its audio path only on a Chromecast.
        if (CastManager.getInstance().isConvertNewMethod() || CastManager.getInstance().isChromecast()) {
            item = this.media;
            if ((item instanceof VideoItem) && item.isLocal()) {

                url = ((VideoItem) this.media).getHlsUrl();
                path = toServerPath(url);


            } else if (this.media instanceof AudioItem && this.media.isLocal() && CastManager.getInstance().isChromecast()) {

                url = ((AudioItem) this.media).getAudioPath();
                path = toServerPath(url);

            }
        }

        // Here SubtitleCache stores the media source and MIME type rather than a subtitle, keyed
        // by the same server path that MediaCache maps to this wrapper.
        SubtitleCache.getInstance().put(path, url, this.media.getMimeType());
        MediaCache.getInstance().put(path, this);
        Log.i("localserver", "getUrl: " + buildLocalUrl(path));
        return buildLocalUrl(path);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.media.setAutoPlay(autoPlay);
    }

    @Override
    public String getPath() {
        return this.media.getPath();
    }

    @Override
    public String getFilePath() {
        return this.media.getFilePath();
    }

    @Override
    public String getMimeType() {
        return this.media.getMimeType();
    }

    @Override
    public String getDescription() {
        return this.media.getDescription();
    }

    @Override
    public long getDuration() {
        return this.media.getDuration();
    }

    @Override
    public Map getHeaders() {
        return this.media.getHeaders();
    }

    @Override
    public int getMediaType() {
        return this.media.getMediaType();
    }

    @Override
    public long getPosition() {
        return this.media.getPosition();
    }

    @Override
    public String getTitle() {
        return this.media.getTitle();
    }

}
