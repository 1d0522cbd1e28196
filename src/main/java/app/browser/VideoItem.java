/*
 * Serializable media item for one detected stream, handed to cast playback through the MediaItem
 * interface. Setters fill in the URL, MIME type, size, headers and referer, and several accessors
 * read the same field: getMime, getMimeType, getMimeType2 and getContentType all return mimeType.
 * Caption tracks live in one variants list kept free of duplicate paths, and one subtitle path
 * holds the selected caption. getSubtitleInfo registers that path with SubtitleCache and returns a
 * local server URL for it.
 */
package app.browser;

import android.text.TextUtils;

import app.cast.playback.LocalServerMedia;
import app.cast.playback.MediaItem;
import app.cast.playback.SubtitleCache;

import com.torsavia.cast.core.core.SubtitleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoItem implements MediaItem, Serializable {
    final long priority = 3;
    private boolean autoPlay;
    private long duration;
    private String mimeType;
    private int height;
    private boolean preferred;
    private String resolution;
    /**
     * Request headers needed to fetch the stream; null or empty means none, which
     * isDirectSupported requires.
     */
    private Map headers;
    /**
     * Set only for URLs starting with http, and returned as the source id.
     */
    private String httpUrl;
    private String title;
    private boolean live;
    private String url;
    private boolean expanded;
    /**
     * Selected subtitle path; setDescription and setSubtitlePath write it, while getPath and
     * getSubtitlePath read it.
     */
    private String subtitles;
    private String caption;
    private String referer;
    private long position;
    /**
     * Caption tracks, unique by path; getVariants, getSubtitles and getTracks all return this same
     * list object.
     */
    private final List variants;
    private String thumbnail;
    private boolean proxyDisabled;

    public VideoItem() {
        // The title stays Media until setTitle replaces it.
        title = "Media";
        variants = new ArrayList();
        System.out.println();
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setMimeType2(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType2() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    /** A caption track; kept with the other tracks (see addVariant). */
    public void addSubtitle(PlayItem track) {
        addVariant(track);
    }

    @Override
    public SubtitleInfo getSubtitleInfo() {
        // Registers the subtitle source in SubtitleCache under its server path as WebVTT, and
        // returns info pointing at the local server URL with an empty language and label.
        String serverPath = LocalServerMedia.toServerPath(this.subtitles);
        SubtitleCache.getInstance().put(serverPath, this.subtitles, "text/vtt");
        return new SubtitleInfo.Builder(LocalServerMedia.buildLocalUrl(serverPath)).setLanguage("").setLabel("").setMimeType("text/vtt").build();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public String getSourceId() {
        return httpUrl;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Any URL starting with http, https included, also becomes the source id, while other schemes
     * leave httpUrl as it was; url must not be null.
     */
    public void setUrl(String url) {
        this.url = url;
        if (url.startsWith("http")) {
            setHttpUrl(url);
        }
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    /**
     * Ignores null tracks and tracks whose path equals an existing one; TextUtils.equals treats
     * two null paths as equal, so only one track without a path is kept.
     */
    public void addVariant(PlayItem playTrack) {
        if (playTrack == null) {
            return;
        }
        for (PlayItem existing : (List<PlayItem>) this.variants) {
            if (TextUtils.equals(existing.getPath(), playTrack.getPath())) {
                return;
            }
        }
        variants.add(playTrack);
    }

    /**
     * Lazily derives the height from a WxH resolution, so 1280x720 gives 720, which is then
     * cached. The height stays 0 when the resolution has no x or the part after it is not a
     * number, and a 0 means the next call tries again.
     */
    public int getHeight() {
        if (height != 0) {
            return height;
        }
        if (resolution != null && resolution.contains("x")) {
            String[] split = resolution.split("x");
            try {
                setHeight(Integer.parseInt(split[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return height;
    }

    @Override
    public MediaItem getOriginal() {
        return null;
    }


    public String getMime() {
        return mimeType;
    }

    public String getName() {
        return title;
    }

    public String getReferer() {
        return referer;
    }

    public String getResolution() {
        return resolution;
    }

    @Override
    public String getDescription() {
        return "Cast from XCast";
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public Map getHeaders() {
        return headers;
    }


    @Override
    public int getMediaType() {
        return 4;
    }

    @Override
    public String getMimeType() {
        return getMime();
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return getName();
    }

    public List getVariants() {
        return variants;
    }

    /** The caption tracks added through addVariant / addSubtitle. */
    public List<PlayItem> getSubtitles() {
        return (List<PlayItem>) variants;
    }

    public String getContentType() {
        return mimeType;
    }

    public String getCaption() {
        return caption;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public void setDescription(String path) {
        subtitles = path;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public String getPlayUrl() {
        return url;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLive() {
        return live;
    }

    @Override
    public String getPath() {
        return subtitles;
    }

    public void setAutoPlay2(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public String getFilePath() {
        return getPlayUrl();
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public List getTracks() {
        return variants;
    }

    /** The chosen subtitle path (kept through setDescription). */
    @Override
    public String getSubtitlePath() {
        return subtitles;
    }

    @Override
    public void setSubtitlePath(String path) {
        setDescription(path);
    }

    /** True when this stream must not be relayed through the phone's local server. */
    public boolean isProxyDisabled() {
        return proxyDisabled;
    }

    public void setProxyDisabled(boolean proxyDisabled) {
        this.proxyDisabled = proxyDisabled;
    }

    /** The TV can fetch the stream itself: an http(s) URL needing no request headers or referer. */
    public boolean isDirectSupported() {
        // For example, an https URL with an empty header map and a null referer qualifies, while
        // an rtmp URL or any URL with a referer does not.
        return url != null && (url.startsWith("http://") || url.startsWith("https://"))
                && (headers == null || headers.isEmpty()) && TextUtils.isEmpty(referer);
    }

    /** A stream from YouTube (page or video host). */
    public boolean isYoutube() {
        String host = getHost();
        if (host == null) return false;
        host = host.toLowerCase();
        return host.endsWith("youtube.com") || host.endsWith("youtu.be") || host.endsWith("googlevideo.com");
    }
}
