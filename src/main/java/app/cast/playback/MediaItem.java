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
}
