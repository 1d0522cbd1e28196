package app.media;

/**
 * A photo on this phone.
 */
public class ImageItem extends MediaItem {
    private int width;
    private int height;
    private int orientation;
    private long id;

    public ImageItem() {
        setRemoteMediaInfo(new RemoteMediaInfo());
    }

    @Override
    public int getType() {
        return TYPE_IMAGE;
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

    /** Rotation stored for the photo in the media store, in degrees. */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** The media store row id. */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImagePath() {
        return getPath();
    }

    /** Identifies the photo for the local server and caches: its path. */
    public String getKey() {
        return getPath();
    }
}
