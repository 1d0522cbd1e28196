/*
 * Immutable value pairing a resolution label with a URL, both required non-null when constructed.
 * Equality, hashing and toString all use both fields, so two instances built from equal strings
 * behave as the same key in maps and sets.
 */
package com.torsavia.cast.xcast;

import kotlin.jvm.internal.Intrinsics;

public final class M3u8Info {
    private final String resolution;
    private final String url;

    public M3u8Info(String resolution, String url) {
        Intrinsics.checkNotNullParameter(resolution, "resolution");
        Intrinsics.checkNotNullParameter(url, "url");
        this.resolution = resolution;
        this.url = url;
    }

    public final String getResolution() {
        return this.resolution;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof M3u8Info)) return false;
        M3u8Info that = (M3u8Info) other;
        return Intrinsics.areEqual(this.resolution, that.resolution) && Intrinsics.areEqual(this.url, that.url);
    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier combination: a resolution hash of 2 and a url hash of 5 give
        // 2*31+5 = 67.
        return this.resolution.hashCode() * 31 + this.url.hashCode();
    }

    @Override
    public String toString() {
        return "M3U8Info(resolution=" + this.resolution + ", url=" + this.url + ")";
    }
}
