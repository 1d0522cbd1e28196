// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): what is sent to the TV.
package com.torsavia.cast.core.core;

public class MediaInfo {
    private final String url;
    private final String mimeType;
    private final String title;
    private final String description;
    private final String iconUrl;
    private final ImageConfig imageConfig;
    private final SubtitleInfo subtitleInfo;

    private MediaInfo(Builder b) {
        url = b.url;
        mimeType = b.mimeType;
        title = b.title;
        description = b.description;
        iconUrl = b.iconUrl;
        imageConfig = b.imageConfig;
        subtitleInfo = b.subtitleInfo;
    }

    public String getUrl() { return url; }
    public String getMimeType() { return mimeType; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getIconUrl() { return iconUrl; }
    public ImageConfig getImageConfig() { return imageConfig; }
    public SubtitleInfo getSubtitleInfo() { return subtitleInfo; }

    /** Display settings of an image (rotation in degrees). */
    public static class ImageConfig {
        private int rotation;

        public ImageConfig() {}
        public ImageConfig(int rotation) { this.rotation = rotation; }
        public int getRotation() { return rotation; }
        public void setRotation(int rotation) { this.rotation = rotation; }
    }

    public static class Builder {
        private final String url;
        private final String mimeType;
        private String title;
        private String description;
        private String iconUrl;
        private ImageConfig imageConfig;
        private SubtitleInfo subtitleInfo;

        public Builder(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }

        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setDescription(String description) { this.description = description; return this; }
        /**
         * The icon is kept here as one URL string, read back with getIconUrl, whereas Connect
         * SDK's MediaInfo.Builder.setIcon adds an ImageInfo to the media's list of images.
         */
        public Builder setIcon(String iconUrl) { this.iconUrl = iconUrl; return this; }
        public Builder setImageConfig(ImageConfig imageConfig) { this.imageConfig = imageConfig; return this; }
        public Builder setSubtitleInfo(SubtitleInfo subtitleInfo) { this.subtitleInfo = subtitleInfo; return this; }
        public MediaInfo build() { return new MediaInfo(this); }
    }
}
