package app.media;

/**
 * A photo on this phone.
 */
public class ImageItem extends MediaItem {
    private int width;
    private int height;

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

    public String getImagePath() {
        return getPath();
    }

    /** Identifies the photo for the local server and caches: its path. */
    public String getKey() {
        return getPath();
    }
}
