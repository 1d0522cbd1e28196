/*
 * Exercises the in-app web browser under Robolectric. BrowserActivity is built from an intent, the
 * main looper is advanced so its deferred handling runs, and the WebView inside the
 * WebPageFragment tagged web_grab is then inspected through its shadow. Tests call the page's
 * WebViewClient and WebChromeClient by hand, click menu items, and follow each started activity to
 * reach history, bookmarks, help and the no-WebView screen. They read HistoryStore and BookmarkDao
 * back after acting. Several tests change static singletons such as the search engine, sniffing
 * and the settings switches, and only some of them set the value back, so test order can matter.
 */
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

    /** XCastContextWrapper keeps the first Application of the JVM; let the next test's boot set its own. */
    @org.junit.After
    public void forgetAppContext() throws Exception {
        // Clears the two static fields named application and instance. Passing null as the target
        // is how reflection sets a static field.
        for (String name : new String[]{"application", "instance"}) {
            java.lang.reflect.Field f = XCastContextWrapper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs everything due by then; for
        // example, idle(600) runs posts delayed by up to 600 ms.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The browser as started with this intent (or none), after its deferred intent handling. */
    static BrowserActivity open(Intent intent) {
        // setup() drives create, start and resume. The 600 ms idle then lets the posted intent
        // handling reach the page.
        BrowserActivity b = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        idle(600);
        return b;
    }

    static ShadowWebView page(BrowserActivity b) {
        // Fails unless the fragment tagged web_grab is a WebPageFragment. Returns the shadow of
        // its WebView, which records the last loaded URL, the installed clients and the JavaScript
        // interfaces.
        Fragment f = b.getSupportFragmentManager().findFragmentByTag("web_grab");
        assertTrue(f instanceof WebPageFragment);
        return Shadows.shadowOf((WebView) f.getView().findViewById(ViewIds2.webView));
    }

    @Test
    public void homeTileOpensThePageWithItsBridges() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        // The Vimeo tile must start BrowserActivity. That intent is then replayed into a real
        // activity to see what the page loads.
        main.findViewById(ViewIds2.vimeoEntry).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        ShadowWebView web = page(open(next));
        assertEquals("https://vimeo.com", web.getLastLoadedUrl());
        assertTrue(web.getWebViewClient() instanceof SniffWebViewClient);
        assertTrue(web.getWebChromeClient() instanceof BrowserChromeClient);
        // Each of the three names must be registered as a JavaScript interface on the page, and
        // the name is the failure message.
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
        // A RecyclerView creates no view holders until it is measured and laid out; the 1080x1920
        // layout gives it a screen to fill.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        java.util.List rows = ((app.cast.list.ClickHandlerHost) grid.getAdapter()).getItems();
        // Searches back from the last row for the SiteEntry named Vimeo. If there is none, the
        // index runs below zero and get throws.
        int vimeo = rows.size() - 1;
        while (!(rows.get(vimeo) instanceof app.cast.devicelist.SiteList.SiteEntry)
                || !((app.cast.devicelist.SiteList.SiteEntry) rows.get(vimeo)).name.equals("Vimeo")) vimeo--;
        // Scrolls and lays out again so the target row has a bound view holder to click.
        grid.scrollToPosition(vimeo);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(vimeo).itemView.performClick();
        idle(100);
        assertEquals("https://vimeo.com", page(b).getLastLoadedUrl());

        // The engine is saved first; the typed word must then become a search on it.
        SearchEngineRegistry.saveSearchEngine("_bing");
        b.getUrlInput().setText("cats");
        // Calling onEditorAction with IME_ACTION_GO is what the keyboard's Go key sends.
        b.onEditorAction(b.getUrlInput(), EditorInfo.IME_ACTION_GO, null);
        idle(100);
        assertEquals("https://bing.com/search?q=cats", page(b).getLastLoadedUrl());
    }

    @Test
    public void theHomeShowsTheHowToTipUntilItsGuideIsRead() {
        Fragment home = open(new Intent()).getSupportFragmentManager().findFragmentByTag("web_home");
        // The tip must be visible as soon as the browser opens with a plain intent.
        assertEquals(View.VISIBLE, home.getView().findViewById(ViewIds2.tipView).getVisibility());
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
            // The typed input is the failure message, so a failing row names itself.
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
        // The callbacks are called by hand because the shadowed WebView loads nothing. A page
        // start must set the title text to its URL.
        client.onPageStarted(view, url, null);
        assertEquals(url, b.getTitleText());
        // Progress below 100 shows the bar with that value; 100 hides it.
        chrome.onProgressChanged(view, 40);
        assertEquals(40, b.getProgressBar().getProgress());
        assertEquals(View.VISIBLE, b.getProgressBar().getVisibility());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, b.getProgressBar().getVisibility());
        chrome.onReceivedTitle(view, "Local page");
        boolean stored = false;
        // Reads up to 50 entries; receiving the title must have stored this URL in history.
        for (Object e : new history.HistoryStore(b).loadEntries(50)) {
            stored |= url.equals(((history.HistoryEntry) e).getUrl());
        }
        assertTrue(stored);

        // A popup opens in a new WebView; with sniffing off its URL loads in the page.
        app.browser.SniffSettings.getInstance().setEnabled(false);
        // A transport created from the main view goes out in the message. onCreateWindow must
        // return true and place a new WebView in it.
        WebView.WebViewTransport transport = view.new WebViewTransport();
        assertTrue(chrome.onCreateWindow(view, false, true,
                android.os.Message.obtain(new android.os.Handler(Looper.getMainLooper()), 0, transport)));
        WebView popup = transport.getWebView();
        // The popup's first page start must be handed to the main page, which then reports that
        // URL as last loaded. Sniffing is turned back on afterwards.
        Shadows.shadowOf(popup).getWebViewClient().onPageStarted(popup, "http://127.0.0.1:1/popup", null);
        assertEquals("http://127.0.0.1:1/popup", web.getLastLoadedUrl());
        app.browser.SniffSettings.getInstance().setEnabled(true);

        boolean[] cancelled = {false};
        // A handler that only records cancel(); the SslError passed to the client is null.
        android.webkit.SslErrorHandler ssl = new android.webkit.SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        };
        client.onReceivedSslError(view, ssl, null);
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The warning dialog's negative button must cancel the load, which is seen after a short
        // idle.
        d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(cancelled[0]);
    }

    @Test
    public void aPageLinkThatNoAppOpensLeavesTheBrowserOpen() {
        BrowserActivity b = open(new Intent().putExtra("extra_url", "http://127.0.0.1:1/start"));
        // With checkActivities on, Robolectric throws when an intent resolves to no activity, as a
        // market link does here. The browser must still stay open.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        ((app.browser.WebBridge) page(b).getJavascriptInterface("common")).handleAction("OpenUrl", "market://details?id=some.app");
        idle(10);
        assertFalse(b.isFinishing());
    }

    static android.app.Activity follow(android.app.Activity from, Class<?> expected) {
        // Takes the next queued activity intent from the given activity, checks its class, and
        // builds that class from the same intent with setup(), so the extras reach it.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        try {
            return Robolectric.buildActivity((Class<? extends android.app.Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void historyIsGroupedByDayClearedAndOpeningIsPremiumGated() throws Exception {
        BrowserActivity b = open(new Intent());
        history.HistoryStore store = new history.HistoryStore(b);
        // Empties the store so only the three entries inserted below are counted.
        store.clearAll();
        for (String p : new String[]{"/a", "/b", "/old"}) {
            history.HistoryEntry e = new history.HistoryEntry();
            e.setUrl("http://127.0.0.1:1" + p);
            store.insert(e, false);
        }
        // Reads the static helper field by reflection to reach the SQLite database and backdate
        // one row.
        java.lang.reflect.Field helper = history.HistoryStore.class.getDeclaredField("helper");
        helper.setAccessible(true);
        android.database.sqlite.SQLiteDatabase db = ((android.database.sqlite.SQLiteOpenHelper) helper.get(null)).getWritableDatabase();
        // 10 * 86_400_000 ms is ten days, which moves /old out of the group that /a and /b share.
        db.execSQL("UPDATE history SET timestamp = ? WHERE url LIKE ?",
                new Object[]{System.currentTimeMillis() - 10 * 86_400_000L, "%/old"});
        Shadows.shadowOf(b).clickMenuItem(ViewIds2.actionHistory);
        HistoryActivity h = (HistoryActivity) follow(b, HistoryActivity.class);
        RecyclerView list = h.findViewById(ViewIds2.historyList);
        java.util.List rows = ((adapter.HistoryAdapter) list.getAdapter()).getItems();
        // The test expects five rows: a header with count 2, the two recent entries, a header
        // whose timestamp is -1, and /old last.
        assertEquals(5, rows.size());
        assertEquals(2, ((HistoryActivity.HistoryItem) rows.get(0)).count);
        assertEquals(-1, ((HistoryActivity.HistoryItem) rows.get(3)).timestamp);
        assertEquals("http://127.0.0.1:1/old", ((history.HistoryEntry) rows.get(4)).getUrl());

        // Tapping row 1, an entry, must start a class whose name begins with PremiumActivity's
        // name instead of opening the page.
        h.onItemClick(null, 1);
        String premium = Shadows.shadowOf(h).getNextStartedActivity().getComponent().getClassName();
        assertTrue(premium, premium.startsWith(PremiumActivity.class.getName()));
        // Clearing must empty the store and show the empty view.
        Shadows.shadowOf(h).clickMenuItem(ViewIds2.clearHistory);
        assertTrue(store.loadEntries(50).isEmpty());
        assertEquals(View.VISIBLE, h.findViewById(ViewIds2.emptyView).getVisibility());
    }

    @Test
    public void bookmarksAreAddedFromThePageUpToTheFreeLimitEditedAndDeleted() {
        BrowserActivity b = open(new Intent().putExtra("extra_url", "http://127.0.0.1:1/p0"));
        WebPageFragment f = (WebPageFragment) b.getSupportFragmentManager().findFragmentByTag("web_grab");
        // Four pages are each bookmarked once, then the last page is bookmarked again. That is
        // five taps on four distinct URLs, and the test expects three stored.
        for (int i = 0; i < 4; i++) {
            f.loadUrl("http://127.0.0.1:1/p" + i);
            Shadows.shadowOf(b).clickMenuItem(ViewIds2.actionAddBookmark);
        }
        Shadows.shadowOf(b).clickMenuItem(ViewIds2.actionAddBookmark);
        idle(10);
        assertEquals(3, new app.cast.devicelist.BookmarkDao(b).getAllBookmarks().size());

        Shadows.shadowOf(b).clickMenuItem(ViewIds2.actionBookmark);
        BookmarkActivity bm = (BookmarkActivity) follow(b, BookmarkActivity.class);
        RecyclerView list = bm.findViewById(ViewIds2.bookmarkList);
        app.cast.list.BookmarkAdapter adapter = (app.cast.list.BookmarkAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // The banner is visible at three bookmarks and must be gone once one is deleted.
        assertEquals(View.VISIBLE, bm.findViewById(ViewIds2.bookmarkBanner).getVisibility());

        Object first = adapter.getItem(0);
        // Menu actions go through the adapter's static dispatch with a RoboMenuItem carrying the
        // id, with no popup opened.
        app.cast.list.BookmarkAdapter.dispatchMenuItem(adapter, first, new org.robolectric.fakes.RoboMenuItem(ViewIds2.edit));
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(ViewIds2.nameInput)).setText("Renamed");
        // Confirming the edit dialog must rename the first bookmark in the DAO.
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("Renamed", ((app.cast.devicelist.BookmarkDao.Bookmark) new app.cast.devicelist.BookmarkDao(b).getAllBookmarks().get(0)).getTitle());

        app.cast.list.BookmarkAdapter.dispatchMenuItem(adapter, first, new org.robolectric.fakes.RoboMenuItem(ViewIds2.delete));
        assertEquals(2, new app.cast.devicelist.BookmarkDao(b).getAllBookmarks().size());
        assertEquals(View.GONE, bm.findViewById(ViewIds2.bookmarkBanner).getVisibility());
    }

    @Test
    public void menuEntriesSwitchesRouteListsAndTheMiniPlayer() throws Exception {
        try (Pages pages = new Pages()) {
            // A local server serves a zipped whitelist. The system property points the app's web
            // host at it and is cleared once the wait below ends.
            pages.putZip("/cast/res/whitelist.txt.zip", "whitelist.txt", "media.example\n");
            System.setProperty("xcast.web.host", pages.host());
            BrowserActivity b = open(new Intent());
            // Polls in real time, up to 100 times 50 ms (five seconds), for the whitelist to load.
            // The assertion after the loop catches a timeout.
            for (int i = 0; i < 100 && !app.browser.RouteWhitelist.getInstance().isWhitelisted("http://media.example/v"); i++) {
                Thread.sleep(50);
            }
            System.clearProperty("xcast.web.host");
            assertTrue(app.browser.RouteWhitelist.getInstance().isWhitelisted("http://media.example/v"));
            assertFalse(app.browser.RouteWhitelist.getInstance().isWhitelisted("http://other.example/v"));
            // The route config must also have both of its URLs.
            assertNotNull(app.browser.RouteConfigLoader.getInstance().getPrimaryUrl());
            assertNotNull(app.browser.RouteConfigLoader.getInstance().getSecondaryUrl());

            Shadows.shadowOf(b).clickMenuItem(ViewIds2.actionSettings);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.widget.CompoundButton) d.findViewById(ViewIds2.adBlockSwitch)).setChecked(false);
            ((android.widget.CompoundButton) d.findViewById(ViewIds2.sniffSwitch)).setChecked(false);
            // Unchecking the switches must update both singletons at once; both are checked again
            // afterwards.
            assertFalse(app.browser.AdHostBlocker.getInstance().isBlockingEnabled());
            assertFalse(app.browser.SniffSettings.getInstance().isEnabled());
            ((android.widget.CompoundButton) d.findViewById(ViewIds2.adBlockSwitch)).setChecked(true);
            ((android.widget.CompoundButton) d.findViewById(ViewIds2.sniffSwitch)).setChecked(true);

            Shadows.shadowOf(b).clickMenuItem(ViewIds2.actionHelp);
            // Help must open at the web_play anchor.
            assertEquals("web_play", follow(b, HelpActivity.class).getIntent().getStringExtra("anchor"));
            Shadows.shadowOf(b).clickMenuItem(ViewIds2.actionSearchEngine);
            assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());

            // onPlaying must add the mini player under the tag control, and onStopped must remove
            // it; each change is seen after a short idle.
            b.onPlaying();
            idle(10);
            assertTrue(b.getSupportFragmentManager().findFragmentByTag("control") instanceof app.cast.media.MiniPlayerFragment);
            b.onStopped();
            idle(10);
            assertNull(b.getSupportFragmentManager().findFragmentByTag("control"));
        }
    }

    /** A WebView that cannot be made, as on a device without a working system WebView. */
    @org.robolectric.annotation.Implements(WebView.class)
    public static class NoWebView extends ShadowWebView {
        @org.robolectric.annotation.Implementation
        protected void __constructor__(android.content.Context c, android.util.AttributeSet a) {
            throw new IllegalStateException("no WebView package");
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = NoWebView.class)
    public void noWebViewOpensItsScreenInsteadOfThePage() {
        // The browser must finish and open NoWebViewActivity, whose store button opens the store
        // listing of the system WebView package.
        BrowserActivity b = open(new Intent().putExtra("extra_url", "http://127.0.0.1:1/start"));
        assertTrue(b.isFinishing());
        android.app.Activity no = follow(b, NoWebViewActivity.class);
        no.findViewById(ViewIds2.noWebViewStoreButton).performClick();
        assertEquals("market://details?id=com.google.android.webview",
                Shadows.shadowOf(no).getNextStartedActivity().getDataString());
    }
}
