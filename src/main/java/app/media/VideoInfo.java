/*
 * Mutable record for one media item: its source string, titles, size and quality, playback headers
 * and the request details of a sniffed resource. Callers fill it through setters. The only derived
 * reads are getDisplayTitle, which prefers a non-empty custom title, isJsonData, which inspects
 * the source's first character, and the static parseResolution, which turns a quality label into a
 * height.
 */
package app.media;

import android.text.TextUtils;

public class VideoInfo {
    /**
     * data, title, format, label and mimeType start as null, and the numeric and boolean fields
     * start as zero and false, until a setter runs.
     */
    private String data;
    private String title;
    private int resolution;
    private String format;
    private boolean playable;
    private int height;
    private int width;
    private String label;
    private long duration;
    private boolean premium;

    /**
     * These start as empty strings rather than null, so their getters return non-null until a
     * setter stores null.
     */
    private String referer = "";
    private String subtitle = "";
    private String userAgent = "";
    private String caption = "";
    private String mimeType;
    private String customTitle = "";
    private String extra = "";

    /**
     * Null or empty input gives 240, and any text containing "4k" gives 2160. Otherwise one
     * trailing 'p' or 'P' is dropped and the rest is parsed in base 10: "720p" gives 720, "1080"
     * gives 1080, and "hd" fails to parse, so the 240 default is returned.
     */
    public static int parseResolution(String value) {
        if (TextUtils.isEmpty(value)) {
            return 240;
        }
        else {
            int result = 240;
            int i;
            if ( value.contains("4k") ) {
                i = 2160;
                return i;
            }

            if ( value.toLowerCase().endsWith("p") ) {
                value = value.substring(0, value.length() - 1);
            }

            try {
                i = Integer.parseInt(value, 10);
            }
            catch (Exception e) {
                e.printStackTrace();
                i = result;
            }

            return i;
        }
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    /** The page the stream was found on; shown in place of the title, as setCustomTitle. */
    public void setPageUrl(String pageUrl) {
        this.customTitle = pageUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getReferer() {
        return referer;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getResolution() {
        return resolution;
    }

    public String getFormat() {
        return format;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Falls back to title when customTitle is null or empty, so setCustomTitle("") brings back the
     * plain title.
     */
    public String getDisplayTitle() {
        return TextUtils.isEmpty(customTitle) ? title : customTitle;
    }

    public long getDuration() {
        return duration;
    }

    public String getCaption() {
        return caption;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getLabel() {
        return label;
    }

    public boolean isPlayable() {
        return playable;
    }

    /**
     * Only the first character is tested and nothing is parsed: "[1,2]" and "{" count as JSON,
     * while text starting with whitespace does not.
     */
    public boolean isJsonData() {
        if ( TextUtils.isEmpty(data) ) {
            return false;
        }
        else {
            return data.startsWith("{") || data.startsWith("[");
        }
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    // Request details of a sniffed resource (web.SniffingWebViewClient): the values of the two
    // request headers it copies, the page cookie, whether the server answered a range request,
    // and the Content-Length it gave.
    private String primaryHeader;
    private String secondaryHeader;
    private String cookie;
    private boolean rangeRequest;
    private long contentLength;

    public String getPrimaryHeader() {
        return primaryHeader;
    }

    public void setPrimaryHeader(String primaryHeader) {
        this.primaryHeader = primaryHeader;
    }

    public String getSecondaryHeader() {
        return secondaryHeader;
    }

    public void setSecondaryHeader(String secondaryHeader) {
        this.secondaryHeader = secondaryHeader;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public boolean isRangeRequest() {
        return rangeRequest;
    }

    public void setRangeRequest(boolean rangeRequest) {
        this.rangeRequest = rangeRequest;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
