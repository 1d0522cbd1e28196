package com.torsavia.cast.xcast;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;

import app.browser.BrowserChromeClient;
import app.browser.SniffWebViewClient;
import app.browser.VideoSiteMatcher;
import app.browser.WebPageFragment;
import app.cast.ui.SearchEngineRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The browser as started with this intent (or none), after its deferred intent handling. */
    static BrowserActivity open(Intent intent) {
        BrowserActivity b = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        idle(600);
        return b;
    }

    static ShadowWebView page(BrowserActivity b) {
        Fragment f = b.getSupportFragmentManager().findFragmentByTag("web_grab");
        assertTrue(f instanceof WebPageFragment);
        return Shadows.shadowOf((WebView) f.getView().findViewById(ViewIds2.webView));
    }

    @Test
    public void homeTileOpensThePageWithItsBridges() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        main.findViewById(ViewIds2.vimeoEntry).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        ShadowWebView web = page(open(next));
        assertEquals("https://vimeo.com", web.getLastLoadedUrl());
        assertTrue(web.getWebViewClient() instanceof SniffWebViewClient);
        assertTrue(web.getWebChromeClient() instanceof BrowserChromeClient);
        for (String name : new String[]{"bridge", "common", "GetPear"}) {
            assertNotNull(name, web.getJavascriptInterface(name));
        }
    }

    @Test
    public void homeSitesAndUrlBarSearchWithTheChosenEngine() {
        BrowserActivity b = open(new Intent());
        Fragment home = b.getSupportFragmentManager().findFragmentByTag("web_home");
        assertTrue(home instanceof VideoSiteMatcher);
        RecyclerView grid = home.getView().findViewById(ViewIds2.recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        java.util.List rows = ((app.cast.list.ClickHandlerHost) grid.getAdapter()).getItems();
        int vimeo = rows.size() - 1;
        while (!(rows.get(vimeo) instanceof app.cast.devicelist.SiteList.SiteEntry)
                || !((app.cast.devicelist.SiteList.SiteEntry) rows.get(vimeo)).name.equals("Vimeo")) vimeo--;
        grid.scrollToPosition(vimeo);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(vimeo).itemView.performClick();
        idle(100);
        assertEquals("https://vimeo.com", page(b).getLastLoadedUrl());

        SearchEngineRegistry.saveSearchEngine("_bing");
        b.getUrlInput().setText("cats");
        b.onEditorAction(b.getUrlInput(), EditorInfo.IME_ACTION_GO, null);
        idle(100);
        assertEquals("https://bing.com/search?q=cats", page(b).getLastLoadedUrl());
    }

    @Test
    public void typedTextBecomesAUrlOrASearch() {
        BrowserActivity b = open(new Intent().putExtra("extra_url", "http://127.0.0.1:1/start"));
        WebPageFragment f = (WebPageFragment) b.getSupportFragmentManager().findFragmentByTag("web_grab");
        SearchEngineRegistry.saveSearchEngine("_duckduckgo");
        String[][] cases = {
            {"example.com/a", "http://example.com/a"},
            {"www.example.org", "https://www.example.org"},
            {"https://127.0.0.1:1/x?q=1", "https://127.0.0.1:1/x?q=1"},
            {"cast my video", "https://duckduckgo.com/?q=cast my video"},
            {"cats", "https://duckduckgo.com/?q=cats"},
        };
        for (String[] c : cases) {
            f.loadUrl(c[0]);
            assertEquals(c[0], c[1], page(b).getLastLoadedUrl());
        }
    }

    @Test
    public void pageCallbacksDriveProgressTitleHistoryPopupsAndSslWarning() {
        String url = "http://127.0.0.1:1/watch";
        BrowserActivity b = open(new Intent().putExtra("extra_url", url));
        ShadowWebView web = page(b);
        WebView view = b.findViewById(ViewIds2.webView);
        SniffWebViewClient client = (SniffWebViewClient) web.getWebViewClient();
        BrowserChromeClient chrome = (BrowserChromeClient) web.getWebChromeClient();
        client.onPageStarted(view, url, null);
        assertEquals(url, b.getTitleText());
        chrome.onProgressChanged(view, 40);
        assertEquals(40, b.getProgressBar().getProgress());
        assertEquals(View.VISIBLE, b.getProgressBar().getVisibility());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, b.getProgressBar().getVisibility());
        chrome.onReceivedTitle(view, "Local page");
        boolean stored = false;
        for (Object e : new history.HistoryStore(b).loadEntries(50)) {
            stored |= url.equals(((history.HistoryEntry) e).getUrl());
        }
        assertTrue(stored);

        // A popup opens in a new WebView; with sniffing off its URL loads in the page.
        app.browser.SniffSettings.getInstance().setEnabled(false);
        WebView.WebViewTransport transport = view.new WebViewTransport();
        assertTrue(chrome.onCreateWindow(view, false, true,
                android.os.Message.obtain(new android.os.Handler(Looper.getMainLooper()), 0, transport)));
        WebView popup = transport.getWebView();
        Shadows.shadowOf(popup).getWebViewClient().onPageStarted(popup, "http://127.0.0.1:1/popup", null);
        assertEquals("http://127.0.0.1:1/popup", web.getLastLoadedUrl());
        app.browser.SniffSettings.getInstance().setEnabled(true);

        boolean[] cancelled = {false};
        android.webkit.SslErrorHandler ssl = new android.webkit.SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        };
        client.onReceivedSslError(view, ssl, null);
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(cancelled[0]);
    }
}
