// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): subtitle track sent with media.
package com.torsavia.cast.core.core;

import java.io.Serializable;

public class SubtitleInfo implements Serializable {
    private final String url;
    private String mimeType;
    private String label;
    private String language;

    private SubtitleInfo(Builder b) {
        url = b.url;
        mimeType = b.mimeType;
        label = b.label;
        language = b.language;
    }

    public String getUrl() { return url; }
    public String getMimeType() { return mimeType; }
    public String getLabel() { return label; }
    public String getLanguage() { return language; }

    public static class Builder {
        private final String url;
        private String mimeType;
        private String label;
        private String language;

        public Builder(String url) { this.url = url; }
        public Builder setMimeType(String mimeType) { this.mimeType = mimeType; return this; }
        public Builder setLabel(String label) { this.label = label; return this; }
        public Builder setLanguage(String language) { this.language = language; return this; }
        public SubtitleInfo build() { return new SubtitleInfo(this); }
    }
}
