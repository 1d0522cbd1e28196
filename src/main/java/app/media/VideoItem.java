package app.media;

import android.text.format.Formatter;

import app.browser.PlayItem;

import com.torsavia.cast.xcast.XCastContextWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A video file on this phone.
 */
public class VideoItem extends MediaItem {
    private int width;
    private int height;
    private String resolution;
    private final ArrayList<PlayItem> variants = new ArrayList<>();

    @Override
    public int getType() {
        return TYPE_VIDEO;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The set resolution text, else "WxH" when the size is known, else null. */
    public String getResolution() {
        if (resolution != null) return resolution;
        if (width > 0 && height > 0) return width + "x" + height;
        return null;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getVideoPath() {
        return getPath();
    }

    /** The file extension in upper case ("MP4"), or "" without one. */
    public String getFormat() {
        String path = getPath();
        if (path == null) return "";
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash || dot == path.length() - 1) return "";
        return path.substring(dot + 1).toUpperCase();
    }

    /** The size as the system formats it ("12 MB"). */
    public String getSizeText() {
        return Formatter.formatFileSize(XCastContextWrapper.getAppContext(), getSize());
    }

    /** Format and size, e.g. "MP4 | 12 MB". */
    public String getDetail() {
        String format = getFormat();
        String size = getSizeText();
        return format.isEmpty() ? size : format + " | " + size;
    }

    /**
     * The HLS playlist the local server makes for this file: the file path with ".m3u8" added.
     * LocalServerMedia serves it when converting is on or the TV is a Chromecast.
     */
    public String getHlsUrl() {
        String path = getPath();
        return path == null ? null : path + ".m3u8";
    }

    /** Subtitle tracks known for this video (found next to it, picked or downloaded). */
    public List<PlayItem> getVariants() {
        return variants;
    }

    public void addVariant(PlayItem track) {
        if (track != null) variants.add(track);
    }

    /** The subtitle tracks (the same list as getVariants). */
    public List<PlayItem> getSubtitles() {
        return variants;
    }

    public void addSubtitle(PlayItem track) {
        addVariant(track);
    }

    @Override
    public List getTracks() {
        return variants;
    }
}
