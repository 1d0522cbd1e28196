package app.browser;

import android.view.View;
import android.webkit.WebResourceRequest;

/**
 * Forwards a click on a resource item, together with its {@link WebResourceRequest},
 * to the sniffing client.
 */
public final class ResourceClickListener implements View.OnClickListener {
    public final SniffWebViewClient owner;
    /**
     * The request is captured at construction and passed unchanged on every click, together with
     * the tapped view.
     */
    public final WebResourceRequest request;

    public ResourceClickListener(SniffWebViewClient owner, WebResourceRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onClick(View v) { SniffWebViewClient.forwardOpenExternalUri(owner, request, v); }
}
