package parsing;

/**
 * A media file found in a page's HTML by SniffResultParser: its URL, type (TYPE_AUDIO for audio,
 * TYPE_VIDEO otherwise), duration in ms (0 when the page gives none) and the page title.
 */
public final class SniffedResource {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 13;

    private final String url;
    private final int type;
    private final long duration;
    private final String title;

    public SniffedResource(String url, int type, long duration, String title) {
        this.url = url;
        this.type = type;
        this.duration = duration;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }
}
