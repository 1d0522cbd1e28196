package app.concurrent;

import android.text.TextUtils;

import app.browser.AdUrlFilter;
import app.browser.MediaUrlCheckCallback;

/**
 * First check of a resource URL the browser page requested: only http(s) URLs that are not known
 * ad or tracking media (AdUrlFilter) go on to the callback, which hands them to the media parser.
 */
public final class VideoUrlFilter {

    public void checkMediaUrl(String url, MediaUrlCheckCallback callback) {
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return;
        }
        if (AdUrlFilter.isAdUrl(url) || AdUrlFilter.getDefaultUrls().contains(url)) {
            return;
        }
        callback.onMediaUrl(url);
    }
}
