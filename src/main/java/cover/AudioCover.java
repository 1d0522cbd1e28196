package cover;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide model for the artwork embedded in an audio file. Loaded by AudioCoverLoaderFactory
 * (registered in AudioCoverModule); two covers of the same path are the same cache entry.
 */
public final class AudioCover implements Key {
    private final String path;

    public AudioCover(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("audio-cover:" + path).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AudioCover && String.valueOf(path).equals(String.valueOf(((AudioCover) o).path));
    }

    @Override
    public int hashCode() {
        return String.valueOf(path).hashCode();
    }

    @Override
    public String toString() {
        return "AudioCover{" + path + "}";
    }
}
