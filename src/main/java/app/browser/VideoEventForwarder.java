/*
 * Adapts VideoParser's untyped three-argument callback to BrowserChromeClient.postVideoEvent. It
 * casts the arguments to a page URL String, a VideoItem and a List, so arguments of other types
 * fail with a ClassCastException.
 */
package app.browser;

import kotlin.jvm.functions.Function3;

import java.util.List;

/** Forwards video parse results to the chrome client's event poster. */
public final class VideoEventForwarder implements Function3 {
    public final BrowserChromeClient owner;

    public VideoEventForwarder(BrowserChromeClient owner) { this.owner = owner; }

    @Override
    public final Object invoke(Object pageUrl, Object item, Object variants) {
        return BrowserChromeClient.postVideoEvent(owner, (String) pageUrl,
                (VideoItem) item, (List) variants);
    }
}
