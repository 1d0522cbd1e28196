/*
 * Robolectric tests for media sniffing in the in-app browser. A Pages helper serves the HTML,
 * playlists and API answers each test registers and records the requests it gets. Tests drive the
 * WebView's client by hand with GET requests made by get(), and detected media are read from the
 * TabManager singleton. Parsing runs in the background, so waitForItems, controlStarted and the
 * inline loops sleep 50 ms and idle the looper up to 100 times, about five seconds, before
 * checking. chooseFirst drives the cast sheet, and cast tests build ControlActivity from the
 * started intent and read what the TV loaded.
 */
package com.torsavia.cast.xcast;

import static com.torsavia.cast.xcast.BrowserTest.idle;
import static com.torsavia.cast.xcast.BrowserTest.open;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.browser.AdHostBlocker;
import app.browser.SniffWebViewClient;
import app.browser.VideoItem;
import app.cast.devicelist.TabManager;
import app.cast.playback.CastManager;
import com.torsavia.cast.core.device.ConnectableDevice;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SniffTest {
    /**
     * JUnit 4 makes a new instance for each test method, so every test gets its own Pages with no
     * paths left over from another test.
     */
    final Pages pages;

    public SniffTest() throws Exception {
        pages = new Pages();
    }

    /**
     * Clears the CastManager device as well, since some tests set one directly rather than through
     * a connection.
     */
    @After public void stop() throws Exception {
        pages.close();
        CastManager.getInstance().setDevice(null);
        CastTestSupport.stop();
    }

    /**
     * A sub-frame GET with no gesture, no redirect and empty headers, so the client sees nothing
     * but the URL.
     */
    static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /** Idles the main looper until TabManager holds n items (background playlist reads). */
    static List waitForItems(int n) throws InterruptedException {
        // Stops once n items are held or after 100 rounds, and returns whatever TabManager holds
        // either way, so callers check the size themselves.
        for (int i = 0; i < 100 && TabManager.getInstance().size() < n; i++) {
            Thread.sleep(50);
            idle(10);
        }
        return TabManager.getInstance().getItems();
    }

    /**
     * Opens BrowserActivity on the page through the extra_url extra, then reports onPageStarted to
     * its WebView client by hand with the same URL, so the requests passed in later are handled as
     * coming from that page.
     */
    BrowserActivity pageWith(String path) {
        BrowserActivity b = open(new Intent().putExtra("extra_url", pages.url(path)));
        WebView view = b.findViewById(ViewIds2.webView);
        Shadows.shadowOf(view).getWebViewClient().onPageStarted(view, pages.url(path), null);
        return b;
    }

    /**
     * Checks ad blocking and media detection on one page, then casts the detected movie to a
     * device set directly on CastManager.
     */
    @Test
    public void requestsFindMediaBlockAdHostsAndTheChosenOneIsCast() throws Exception {
        pages.put("/page.html", "<video src=movie.mp4>").put("/movie.mp4", new byte[2048]);
        BrowserActivity b = pageWith("/page.html");
        // A zipped hosts file lists one ad host; the xcast.web.host property points the blocker's
        // refresh and load at the local server and is cleared straight after.
        pages.putZip("/res/host.txt.zip", "host.txt", "# ads\n127.0.0.1\tads.example\n");
        System.setProperty("xcast.web.host", pages.host());
        AdHostBlocker.forwardRefreshHosts(AdHostBlocker.getInstance());
        AdHostBlocker.forwardLoadHosts(AdHostBlocker.getInstance());
        System.clearProperty("xcast.web.host");
        WebView view = b.findViewById(ViewIds2.webView);
        SniffWebViewClient client = (SniffWebViewClient) Shadows.shadowOf(view).getWebViewClient();

        // A request to the listed ad host gets a non-null response, while the media request gets
        // null, so the WebView would load it and the sniffer records it as video/mp4.
        assertNotNull(client.shouldInterceptRequest(view, get("http://ads.example/ad.mp4")));
        assertNull(client.shouldInterceptRequest(view, get(pages.url("/movie.mp4"))));
        idle(10);
        List items = TabManager.getInstance().getItems();
        assertEquals(1, items.size());
        assertEquals(pages.url("/movie.mp4"), ((VideoItem) items.get(0)).getUrl());
        assertEquals("video/mp4", ((VideoItem) items.get(0)).getMime());

        // Setting an id on a bare ConnectableDevice and making it current is enough for the
        // sheet's choice to start ControlActivity with the VideoItem in the "data" extra.
        ConnectableDevice tv = new ConnectableDevice(null);
        tv.setId("BrowserCast");
        CastManager.getInstance().setDevice(tv);
        chooseFirst(b);
        Intent control = Shadows.shadowOf(b).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals(pages.url("/movie.mp4"), ((VideoItem) control.getSerializableExtra("data")).getUrl());
    }

    @Test
    public void masterPlaylistGivesItsVariantsAndThePageBridgePostsMedia() throws Exception {
        // The master lists two variants with resolution and bandwidth, each pointing to a
        // one-segment playlist whose segment text names the variant.
        pages.put("/hls/master.m3u8", "#EXTM3U\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2400000,RESOLUTION=1280x720\nhigh/index.m3u8\n")
            .put("/hls/low/index.m3u8", "#EXTM3U\n#EXTINF:4,\nseg0.ts\n#EXT-X-ENDLIST\n").put("/hls/high/index.m3u8", "#EXTM3U\n#EXTINF:4,\nseg0.ts\n#EXT-X-ENDLIST\n")
            .put("/hls/low/seg0.ts", "low-0").put("/hls/high/seg0.ts", "high-0");
        // The app is started with a different TV kind and connected, so the chosen stream goes
        // through the HLS path described below.
        CastTestSupport.connect(CastTestSupport.startApp(com.torsavia.cast.core.tv.StandInTv.Kind.ROKU).get());
        BrowserActivity b = pageWith("/page.html");
        WebView view = b.findViewById(ViewIds2.webView);
        android.webkit.WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
        // The master is reported both as a loaded resource and as a request, yet only its two
        // variants are listed at this point, low first, each typed application/x-mpegurl.
        client.onLoadResource(view, pages.url("/hls/master.m3u8"));
        client.shouldInterceptRequest(view, get(pages.url("/hls/master.m3u8")));
        List items = waitForItems(2);
        assertEquals(2, items.size());
        assertEquals(pages.url("/hls/low/index.m3u8"), ((VideoItem) items.get(0)).getUrl());
        assertEquals("1280x720", ((VideoItem) items.get(1)).getResolution());
        assertEquals("application/x-mpegurl", ((VideoItem) items.get(1)).getMime());

        // The finished page lists what it loaded: the master and its variants.
        client.onPageFinished(view, view.getUrl());
        // The master joins its variants once the page finishes, and the bridge's onGetVideo report
        // adds the clip as the fourth item.
        assertEquals(3, waitForItems(3).size());
        ((app.browser.WebBridge) Shadows.shadowOf(view).getJavascriptInterface("common"))
                .onGetVideo("Clip", "undefined", pages.url("/clip"), pages.url("/page.html"));
        idle(10);
        assertEquals(pages.url("/clip"), ((VideoItem) waitForItems(4).get(3)).getUrl());

        // In the sheet the master and its variants read as HLS, and a chosen one takes the HLS path:
        // the Roku gets the phone's http URL of the variant's playlist, whose segment is the variant's own.
        RecyclerView rows = chooseFirst(b);
        for (int i = 0; i < 3; i++) {
            assertEquals("m3u8", ((android.widget.TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(ViewIds2.format)).getText().toString());
        }
        // While the choice is resolved a ProgressDialog is the latest dialog.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        // Item 0 is the low variant; swapping its playlist name for seg0.ts gives the URL of that
        // variant's own segment.
        String chosenSegment = TabManager.getInstance().get(0).getUrl().replace("index.m3u8", "seg0.ts");
        org.robolectric.Robolectric.buildActivity(ControlActivity.class, controlStarted(b)).setup();
        CastTestSupport.waitFor(() -> CastTestSupport.tv.getLoadedUrl() != null);
        // Fetches the playlist the TV got, takes its first non-comment line as the segment URL and
        // compares that segment's body with the chosen variant's.
        String playlist = BrowserCastTest.get(CastTestSupport.tv.getLoadedUrl());
        assertEquals(BrowserCastTest.get(chosenSegment), BrowserCastTest.get(playlist.lines().filter(l -> !l.startsWith("#")).findFirst().get()));
    }

    /**
     * Attribute order inside the stream tag does not matter, a tag without RESOLUTION still gives
     * its variant, and relative names resolve against the master's directory.
     */
    @Test
    public void masterPlaylistTagsWithResolutionFirstOrWithoutItGiveEachVariant() throws Exception {
        pages.put("/m/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:RESOLUTION=640x360,BANDWIDTH=800000\nlow.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2400000\nhigh.m3u8\n");
        BrowserActivity b = pageWith("/page.html");
        WebView view = b.findViewById(ViewIds2.webView);
        Shadows.shadowOf(view).getWebViewClient().shouldInterceptRequest(view, get(pages.url("/m/master.m3u8")));
        List items = waitForItems(2);
        assertEquals(java.util.Set.of(pages.url("/m/low.m3u8"), pages.url("/m/high.m3u8")), urls(items));
        for (Object o : items) {
            if (((VideoItem) o).getUrl().endsWith("low.m3u8")) assertEquals("640x360", ((VideoItem) o).getResolution());
        }
    }

    /** Waits for the control screen the browser starts once the chosen video is resolved. */
    static Intent controlStarted(BrowserActivity b) throws InterruptedException {
        // Same polling as waitForItems; returns null if no activity was started within about five
        // seconds.
        Intent control = null;
        for (int i = 0; i < 100 && control == null; i++) {
            Thread.sleep(50);
            idle(10);
            control = Shadows.shadowOf(b).getNextStartedActivity();
        }
        return control;
    }

    @Test
    public void mediaUrlsAreClassifiedByExtension() {
        app.stream.request.VideoSource source = new app.stream.request.VideoSource();
        String[][] cases = {{"/a.mp4", "video/mp4"}, {"/b.mp4?t=1", "video/mp4"}, {"/c.flv", "video/flv"},
            {"/d.3gp", "video/3gp"}, {"/e.webm", "video/webm"}, {"/f.mp3", "audio/mpeg"}, {"/g.ogg", "audio/ogg"},
            {"/h.png", null}, {"/i.mp4.html", null}};
        // A one-element array so the callback lambda can store the reported items.
        java.util.Vector[] last = {null};
        for (String[] c : cases) {
            // Reset for each case, so a URL that yields nothing is not judged on the previous
            // case's result.
            last[0] = null;
            source.parse(new app.browser.ParserManager.ParseInfo(pages.url(c[0]), "t", null, pages.url("/p")),
                    (status, items) -> last[0] = items);
            VideoItem item = last[0] == null ? null : (VideoItem) last[0].lastElement();
            // Null is expected when nothing was reported or the last item is for another URL; a
            // query after ".mp4" still counts as mp4, while ".png" and ".mp4.html" give no item.
            assertEquals(c[0], c[1], item == null || !item.getUrl().endsWith(c[0]) ? null : item.getMime());
        }
    }

    /**
     * The page's state JSON lists /sources, whose player config names the master playlist; its two
     * variants come back highest bandwidth first with the page's title.
     */
    @Test
    public void playerPageSourcesGiveVariantsBestFirst() throws Exception {
        pages.put("/master.m3u8", "#EXTM3U\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2400000,RESOLUTION=1280x720\nhigh.m3u8\n")
            .put("/sources", "player({sources: [{file:\"" + pages.url("/master.m3u8") + "\"}]})");
        String page = "<script>{\"props\":{\"initialState\":{\"video\":{\"data\":{\"srcs\":[\""
                + pages.url("/sources") + "\"],\"title\":\"Film\",\"preview\":\"p.jpg\"}}}}}</script>";
        List[] got = {null};
        app.browser.VideoParser.parseVideoPage(pages.url("/video?id=1"), (url, item, list) -> {
            got[0] = list;
            // The callback is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        }, page);
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(50);
            idle(10);
        }
        assertEquals(2, got[0].size());
        assertEquals(pages.url("/high.m3u8"), ((VideoItem) got[0].get(0)).getUrl());
        assertEquals("Film", ((VideoItem) got[0].get(1)).getTitle());
    }

    /** Opens the detected-resources sheet from the cast button and picks its first row. */
    static RecyclerView chooseFirst(BrowserActivity b) {
        // The cast button opens the "resource_dialog" sheet, whose "res_list" child fragment holds
        // the list; the list is laid out so row 0 has a view holder to click, and it is returned
        // so callers can read other rows.
        b.findViewById(ViewIds2.castButton).performClick();
        idle(100);
        Fragment sheet = b.getSupportFragmentManager().findFragmentByTag("resource_dialog");
        Fragment rows = sheet.getChildFragmentManager().findFragmentByTag("res_list");
        RecyclerView list = rows.getView().findViewById(ViewIds2.media_list_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        return list;
    }

    @Test
    public void hlsOnADlnaTvAsksToConvertAndTheRememberedChoiceSkipsTheQuestion() throws Exception {
        pages.put("/live/index.m3u8", "#EXTM3U\n#EXTINF:4,\nseg0.ts\n#EXTINF:4,\nseg1.ts\n#EXT-X-ENDLIST\n")
            .put("/live/seg0.ts", "first-").put("/live/seg1.ts", "second");
        CastTestSupport.connect(CastTestSupport.startApp().get());
        BrowserActivity b = pageWith("/page.html");
        WebView view = b.findViewById(ViewIds2.webView);
        Shadows.shadowOf(view).getWebViewClient().shouldInterceptRequest(view, get(pages.url("/live/index.m3u8")));
        waitForItems(1);
        Intent control = null;
        for (int round = 0; round < 2; round++) {
            chooseFirst(b);
            if (round == 0) {
                androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
                ((android.widget.CompoundButton) ask.findViewById(ViewIds2.idLowerZ0)).setChecked(true);
                ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            }
            control = controlStarted(b);
            VideoItem sent = (VideoItem) control.getSerializableExtra("data");
            // Each round sends a video/MP2T item whose URL, after its fixed prefix, is a local
            // file that lists the original segment URLs.
            assertEquals("video/MP2T", sent.getMime());
            String local = sent.getUrl().substring("WEVLF6IK:".length());
            assertTrue(new java.io.File(local).exists());
            assertTrue(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(local))).contains(pages.url("/live/seg0.ts")));
        }
        // Remembering the choice turns the ask_always preference off.
        assertFalse(app.concurrent.PrefStore.getBoolean("ask_always", true));

        // The TV's URL answers one MPEG-TS stream: the playlist's segments in order.
        org.robolectric.Robolectric.buildActivity(ControlActivity.class, control).setup();
        CastTestSupport.waitFor(() -> CastTestSupport.tv.getLoadedUrl() != null);
        java.net.URLConnection stream = new java.net.URL(CastTestSupport.tv.getLoadedUrl()).openConnection();
        assertEquals("video/MP2T", stream.getContentType());
        // The segments' bodies "first-" and "second" come back joined in playlist order as
        // "first-second".
        assertEquals("first-second", new String(stream.getInputStream().readAllBytes()));
    }

    /**
     * Removing the playlist after detection makes the fetch for converting fail: the progress
     * dialog closes and no activity is started.
     */
    @Test
    public void aPlaylistThatCannotBeFetchedForConvertingClosesTheProgressAndCastsNothing() throws Exception {
        pages.put("/live/index.m3u8", "#EXTM3U\n#EXTINF:4,\nseg0.ts\n#EXT-X-ENDLIST\n");
        CastTestSupport.connect(CastTestSupport.startApp().get());
        BrowserActivity b = pageWith("/page.html");
        WebView view = b.findViewById(ViewIds2.webView);
        Shadows.shadowOf(view).getWebViewClient().shouldInterceptRequest(view, get(pages.url("/live/index.m3u8")));
        waitForItems(1);
        pages.remove("/live/index.m3u8");
        chooseFirst(b);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog);
        CastTestSupport.waitFor(() -> !progress.isShowing());
        assertNull(Shadows.shadowOf(b).getNextStartedActivity());
    }

    static java.util.Set<String> urls(List items) {
        // A set so lists can be compared without regard to order; equal URLs fold into one entry.
        java.util.Set<String> out = new java.util.HashSet<>();
        for (Object o : items) out.add(((VideoItem) o).getUrl());
        return out;
    }

    /**
     * A player-config request made under a page on the matching site path yields the two variants
     * of the HLS master named in the config's cdn entry.
     */
    @Test
    public void vimeoPlayerConfigSniffedOnItsSiteGivesTheStreamVariants() throws Exception {
        pages.put("/v/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2400000,RESOLUTION=1280x720\nhigh.m3u8\n")
            .put("/player.vimeo.com/video/7/config", "{\"video\":{\"title\":\"Clip\",\"thumbs\":{\"640\":\"t.jpg\"}},"
                + "\"request\":{\"files\":{\"hls\":{\"cdns\":{\"c\":{\"url\":\"" + pages.url("/v/master.m3u8") + "\"}}}}}}");
        BrowserActivity b = pageWith("/vimeo.com/7");
        WebView view = b.findViewById(ViewIds2.webView);
        Shadows.shadowOf(view).getWebViewClient().shouldInterceptRequest(view, get(pages.url("/player.vimeo.com/video/7/config?h=1")));
        List items = waitForItems(2);
        assertEquals(java.util.Set.of(pages.url("/v/low.m3u8"), pages.url("/v/high.m3u8")), urls(items));
    }

    /** The streams that the page bridge's report of video abc, with these caption data, fetches from the player API. */
    private List youtubeStreams(String captionsJson) throws Exception {
        // The player API answer gives an HLS manifest URL and one format URL, so two streams are
        // expected.
        pages.put("/youtubei/v1/player", "{\"streamingData\":{\"hlsManifestUrl\":\"" + pages.url("/yt/hls.m3u8")
                + "\",\"formats\":[{\"url\":\"" + pages.url("/yt/360.mp4") + "\"}]},"
                + "\"videoDetails\":{\"title\":\"Clip\",\"lengthSeconds\":\"60\"}}");
        BrowserActivity b = pageWith("/watch?v=abc");
        WebView view = b.findViewById(ViewIds2.webView);
        // The property sends the player API request to the local server; finally clears it even if
        // the bridge call or the wait throws.
        System.setProperty("xcast.web.host", pages.host());
        try {
            ((app.browser.PlayerController) Shadows.shadowOf(view).getJavascriptInterface("bridge"))
                    .onInfoGet("Clip", "{}", captionsJson, "{\"videoId\":\"abc\"}", pages.url("/watch?v=abc"));
            return waitForItems(2);
        } finally {
            System.clearProperty("xcast.web.host");
        }
    }

    /**
     * Besides the two streams, the player data must have been fetched with a POST to the player
     * endpoint.
     */
    @Test
    public void youtubePlayerInfoFromThePageBridgeFetchesTheStreams() throws Exception {
        assertEquals(java.util.Set.of(pages.url("/yt/hls.m3u8"), pages.url("/yt/360.mp4")), urls(youtubeStreams("undefined")));
        assertTrue(pages.asked.contains("POST /youtubei/v1/player?prettyPrint=false"));
    }

    /**
     * Caption data cut off mid-object still lets the streams come through.
     */
    @Test
    public void youtubeStreamsStillComeWhenTheCaptionDataIsCutShort() throws Exception {
        assertEquals(java.util.Set.of(pages.url("/yt/hls.m3u8"), pages.url("/yt/360.mp4")),
                urls(youtubeStreams("{\"playerCaptionsTracklistRenderer\":{")));
    }

    /**
     * A shared master with a 640x360 and a 1280x720 variant given by relative names.
     */
    static final String MASTER = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=2400000,RESOLUTION=1280x720\nhigh.m3u8\n";

    /** The page as the browser shows it: loaded, then its progress reported. */
    static void show(BrowserActivity b, String url) {
        ((app.browser.WebPageFragment) b.getSupportFragmentManager().findFragmentByTag("web_grab")).loadUrl(url);
        // Reporting progress to the chrome client lets the browser act on the page just loaded.
        WebView view = b.findViewById(ViewIds2.webView);
        Shadows.shadowOf(view).getWebChromeClient().onProgressChanged(view, 50);
    }

    @Test
    public void playerVarsPageAndASitePageGiveTheirStreams() throws Exception {
        // The playervars block points at /defs, which lists two qualities; the other page holds a
        // video whose data-src contains an escaped "&amp;".
        pages.put("/pv.html", "<script>var p = {\n playervars: {\"video_title\":\"Clip\",\"image_url\":\"i.jpg\","
                + "\"mediaDefinitions\":[{\"format\":\"mp4\",\"videoUrl\":\"" + pages.url("/defs") + "\"}]}\n}</script>")
            .put("/defs", "[{\"videoUrl\":\"" + pages.url("/720.mp4") + "\",\"quality\":\"720\"},"
                + "{\"videoUrl\":\"" + pages.url("/480.mp4") + "\",\"quality\":\"480\"}]")
            .put("/91porny.com/video/1", "<video data-src=\"" + pages.url("/p/index.m3u8?a=1&amp;b=2") + "\"></video>");
        BrowserActivity b = pageWith("/start");
        show(b, pages.url("/pv.html"));
        List items = waitForItems(2);
        assertEquals(java.util.Set.of(pages.url("/720.mp4"), pages.url("/480.mp4")), urls(items));
        // A quality of "720" is shown as the resolution "720p".
        assertEquals("720p", ((VideoItem) items.get(0)).getResolution());
        assertTrue(pages.asked.contains("GET /defs"));

        show(b, pages.url("/91porny.com/video/1"));
        // Waits for the current source to switch to the second page instead of an item count,
        // since the earlier items are already in TabManager.
        for (int i = 0; i < 100 && !TabManager.getInstance().getCurrentSource().contains("porny"); i++) {
            Thread.sleep(50);
            idle(10);
        }
        items = TabManager.getInstance().getItems();
        // The "&amp;" entity in the attribute comes out as a plain "&" in the stream URL.
        assertEquals(pages.url("/p/index.m3u8?a=1&b=2"), ((VideoItem) items.get(0)).getUrl());
        assertEquals("application/x-mpegurl", ((VideoItem) items.get(0)).getMime());
    }

    @Test
    public void rapidVidRequestOnItsFilmSiteGivesTheStreamVariants() throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each character is written as 'x' plus its hex code, e.g. '/' (0x2f) becomes "x2f", and
        // the page's sources entry holds that text as its file.
        for (char c : pages.url("/r/master.m3u8").toCharArray()) hex.append('x').append(Integer.toHexString(c));
        pages.put("/r/master.m3u8", MASTER)
            .put("/rapidvid.net/vod/9", "<script>jwSetup.sources = [{\n    \"file\": \"" + hex + "\"\n  }]</script>");
        BrowserActivity b = pageWith("/www.fullhdfilmizlesene.de/film/9");
        WebView view = b.findViewById(ViewIds2.webView);
        Shadows.shadowOf(view).getWebViewClient().shouldInterceptRequest(view, get(pages.url("/rapidvid.net/vod/9")));
        List items = waitForItems(2);
        assertEquals(java.util.Set.of(pages.url("/r/low.m3u8"), pages.url("/r/high.m3u8")), urls(items));
        // The current source stays the film page the request came from, not the page of the
        // request.
        assertEquals(pages.url("/www.fullhdfilmizlesene.de/film/9"), TabManager.getInstance().getCurrentSource());
    }

    @Test
    public void rapidVidSourceThatIsOneStreamGivesThatStream() throws Exception {
        StringBuilder hex = new StringBuilder();
        for (char c : pages.url("/r/index.m3u8").toCharArray()) hex.append('x').append(Integer.toHexString(c));
        pages.put("/r/index.m3u8", "#EXTM3U\n#EXTINF:4,\nseg0.ts\n#EXT-X-ENDLIST\n")
            .put("/rapidvid.net/vod/9", "<script>jwSetup.sources = [{\n    \"file\": \"" + hex + "\"\n  }]</script>");
        BrowserActivity b = pageWith("/www.fullhdfilmizlesene.de/film/9");
        WebView view = b.findViewById(ViewIds2.webView);
        Shadows.shadowOf(view).getWebViewClient().shouldInterceptRequest(view, get(pages.url("/rapidvid.net/vod/9")));
        assertEquals(java.util.Set.of(pages.url("/r/index.m3u8")), urls(waitForItems(1)));
    }

    @Test
    public void vilosConfigGivesTheHlsVariantsWithItsSubtitles() throws Exception {
        pages.put("/c/master.m3u8", MASTER)
            .put("/ep", "<script>vilos.config.media = {\"metadata\":{\"title\":\"Ep 1\",\"duration\":1440000},"
                + "\"subtitles\":[{\"title\":\"English\",\"url\":\"" + pages.url("/c/en.vtt") + "\"}],"
                + "\"streams\":[{\"format\":\"dash\",\"url\":\"d.mpd\"},{\"format\":\"adaptive_hls\",\"url\":\""
                + pages.url("/c/master.m3u8") + "\"}]};</script>");
        BrowserActivity b = pageWith("/anime.html");
        WebView view = b.findViewById(ViewIds2.webView);
        // The request carries the episode page's address in its u parameter, which is what marks
        // it for this config parser.
        Shadows.shadowOf(view).getWebViewClient().shouldInterceptRequest(view, get(pages.url("/ep?u=https://www.crunchyroll.com/ep")));
        List items = waitForItems(2);
        assertEquals(java.util.Set.of(pages.url("/c/low.m3u8"), pages.url("/c/high.m3u8")), urls(items));
        for (Object o : items) {
            assertEquals("Ep 1", ((VideoItem) o).getTitle());
            assertEquals(pages.url("/c/en.vtt"), ((VideoItem) o).getSubtitles().get(0).getPath());
        }
    }
}
