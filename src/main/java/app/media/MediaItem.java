package app.media;

import com.torsavia.cast.core.core.SubtitleInfo;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * A media file on this phone (video, audio or photo), as listed from the media store or a folder.
 * It is cast through LocalServerMedia, which serves getPlayUrl (the file path) over HTTP.
 */
public abstract class MediaItem implements app.cast.playback.MediaItem, Serializable {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_IMAGE = 3;

    private String path;
    private String title;
    private String mimeType;
    private String description;
    private String thumbnail;
    private String subtitlePath;
    private long size;
    private long duration;
    private long position;
    private long dateModified;
    private boolean autoPlay = true;
    private RemoteMediaInfo remoteMediaInfo;
    private boolean convert;
    private boolean convertFinished;
    private boolean fullPlaylist;
    private String convertId;
    private String outputPath;
    private String playlistPath;

    /** 1 video, 2 audio, 3 image. */
    public abstract int getType();

    @Override
    public int getMediaType() {
        return getType();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The display name; the same value as the title. */
    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setMime(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /** Path of a subtitle file chosen for this item, or null. */
    public String getSubtitlePath() {
        return subtitlePath;
    }

    public void setSubtitlePath(String subtitlePath) {
        this.subtitlePath = subtitlePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public long getLastModified() {
        return dateModified;
    }

    public void setLastModified(long lastModified) {
        this.dateModified = lastModified;
    }

    public RemoteMediaInfo getRemoteMediaInfo() {
        return remoteMediaInfo;
    }

    public void setRemoteMediaInfo(RemoteMediaInfo remoteMediaInfo) {
        this.remoteMediaInfo = remoteMediaInfo;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** The file itself. */
    @Override
    public String getFilePath() {
        return path;
    }

    @Override
    public String getSourceId() {
        return path;
    }

    @Override
    public String getPlayUrl() {
        return path;
    }

    public String getUrl() {
        return path;
    }

    /** What a thumbnail or preview is drawn from: the thumbnail if known, else the file. */
    public String getPreviewPath() {
        return thumbnail != null ? thumbnail : path;
    }

    public String getLocalPath() {
        return path;
    }

    public File getFile() {
        return path == null ? null : new File(path);
    }

    @Override
    public app.cast.playback.MediaItem getOriginal() {
        return null;
    }

    @Override
    public Map getHeaders() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    /** The chosen subtitle file, served by LocalServerMedia as text/vtt. */
    @Override
    public SubtitleInfo getSubtitleInfo() {
        if (subtitlePath == null) {
            return null;
        }
        return new SubtitleInfo.Builder(subtitlePath).setMimeType("text/vtt").build();
    }

    /** A file path (not an http URL) is local. */
    @Override
    public boolean isLocal() {
        return path != null && !path.startsWith("http");
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    public File getFile(android.content.Context context) {
        return getFile();
    }

    /** The file on the phone the item was made from (the input of a conversion). */
    public String getSourcePath() {
        return path;
    }

    /** True when the file is converted to HLS (output in getOutputPath) before casting. */
    @Override
    public boolean isConvert() {
        return convert;
    }

    public void setConvert(boolean convert) {
        this.convert = convert;
    }

    @Override
    public boolean isConvertFinished() {
        return convertFinished;
    }

    public void setConvertFinished(boolean convertFinished) {
        this.convertFinished = convertFinished;
    }

    /** True when the converted playlist already lists every segment. */
    public boolean isFullPlaylist() {
        return fullPlaylist;
    }

    public void setFullPlaylist(boolean fullPlaylist) {
        this.fullPlaylist = fullPlaylist;
    }

    public String getConvertId() {
        return convertId;
    }

    public void setConvertId(String convertId) {
        this.convertId = convertId;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /** The HLS playlist written by the conversion, or null. */
    public String getPlaylistPath() {
        return playlistPath;
    }

    public void setPlaylistPath(String playlistPath) {
        this.playlistPath = playlistPath;
    }

    /** Extra display settings sent with an image (rotation in degrees, added to the file's own). */
    public static class RemoteMediaInfo implements Serializable {
        public int rotation;

        public RemoteMediaInfo() {
        }

        public RemoteMediaInfo(int rotation) {
            this.rotation = rotation;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaItem)) return false;
        MediaItem other = (MediaItem) o;
        return getType() == other.getType() && path != null && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
