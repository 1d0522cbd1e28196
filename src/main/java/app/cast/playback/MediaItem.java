package app.cast.playback;

import com.torsavia.cast.core.core.SubtitleInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable, so an item's fields must be serializable too for it to be written out.
 */
public interface MediaItem extends Serializable {
    SubtitleInfo getSubtitleInfo();

    void setPosition(long position);

    String getSourceId();

    MediaItem getOriginal();

    void setDescription(String description);

    void setDuration(long duration);

    String getPlayUrl();

    String getPath();

    String getFilePath();

    String getMimeType();

    String getDescription();

    long getDuration();

    Map getHeaders();

    long getPosition();

    String getTitle();

    int getMediaType();

    String getIconUrl();

    /**
     * By default an item is not local and not seekable, and auto-play is ignored.
     */
    public default boolean isLocal() {
        return false;
    }

    public default boolean isSeekable() {
        return false;
    }

    public default void setAutoPlay(boolean autoplay) {

    }

    /** The item this one wraps (e.g. for the local server), else null. */
    public default MediaItem getOrigin() {
        return getOriginal();
    }

    /** The address played: the play URL. */
    public default String getUrl() {
        return getPlayUrl();
    }

    /** Host of the play URL, or null when it has none. */
    public default String getHost() {
        String url = getPlayUrl();
        if (url == null) return null;
        try {
            return new java.net.URI(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /** True when the wrapped item is being converted to HLS for the TV. */
    public default boolean isConvert() {
        MediaItem original = getOriginal();
        return original != null && original != this && original.isConvert();
    }

    public default boolean isConvertFinished() {
        MediaItem original = getOriginal();
        return original != null && original != this && original.isConvertFinished();
    }

    /** The subtitle tracks known for this item (PlayItem); a wrapper gives the wrapped item's. */
    public default java.util.List getTracks() {
        MediaItem original = getOriginal();
        return original != null && original != this ? original.getTracks() : new java.util.ArrayList();
    }

    /** The subtitle file chosen for this item; a wrapper passes it to the wrapped item. */
    public default String getSubtitlePath() {
        MediaItem original = getOriginal();
        return original != null && original != this ? original.getSubtitlePath() : null;
    }

    public default void setSubtitlePath(String path) {
        MediaItem original = getOriginal();
        if (original != null && original != this) original.setSubtitlePath(path);
    }
}
