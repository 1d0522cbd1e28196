package util;

/**
 * The Referer of the last parsed page, for the requests that play its streams.
 */
public class RefererStore {
    private static final RefererStore INSTANCE = new RefererStore();

    private volatile String referer = "";

    public static RefererStore getInstance() {
        return INSTANCE;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getReferer() {
        return referer;
    }
}
