/*
 * Adapts WebView's DownloadListener callback to WebPageFragment.requestDownload, passing the
 * captured fragment and all five download arguments unchanged, so each download a page starts
 * reaches the fragment's static handler.
 */
package app.browser;

import android.webkit.DownloadListener;

public final class DownloadStartForwarder implements DownloadListener {
    public final WebPageFragment fragment;

    public DownloadStartForwarder(WebPageFragment webPageFragment) {
        this.fragment = webPageFragment;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        WebPageFragment.requestDownload(this.fragment, url, userAgent, contentDisposition, mimeType, contentLength);
    }
}
