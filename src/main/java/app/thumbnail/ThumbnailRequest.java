package app.thumbnail;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.Map;

/**
 * A thumbnail to load for a media row: either the row's caption image (isCaption) or the media URL
 * itself, fetched with the media's request headers. It is a GlideUrl, so Glide's URL loader serves
 * it without extra registration.
 */
public class ThumbnailRequest extends GlideUrl {
    private final boolean caption;

    public ThumbnailRequest(String url, boolean isCaption, Map headers) {
        super(url == null || url.isEmpty() ? "about:blank" : url, toHeaders(headers));
        this.caption = isCaption;
    }

    private static LazyHeaders toHeaders(Map headers) {
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        if (headers != null) {
            for (Object key : headers.keySet()) {
                Object value = headers.get(key);
                if (key != null && value != null) {
                    builder.addHeader(key.toString(), value.toString());
                }
            }
        }
        return builder.build();
    }

    public boolean isCaption() {
        return caption;
    }
}
