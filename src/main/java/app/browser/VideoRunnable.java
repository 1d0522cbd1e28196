package app.browser;

/** Posts one video the page reported through the "common" bridge, on the main thread. */
public final class VideoRunnable implements Runnable {
    public final String videoUrl;
    public final String pageUrl;
    public final String mimeType;
    public final String title;

    public VideoRunnable(String videoUrl, String pageUrl, String mimeType, String title) {
        this.videoUrl = videoUrl;
        this.pageUrl = pageUrl;
        this.mimeType = mimeType;
        this.title = title;
    }

    @Override
    public final void run() {
        // postVideo takes (url, mime, title, referer); the page URL is the referer.
        WebBridge.postVideo(this.videoUrl, this.mimeType, this.title, this.pageUrl);
    }
}
