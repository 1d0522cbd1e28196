/*
 * Robolectric tests of the IPTV lists reached through the home screen's IPTV tile. setUp starts a
 * local HTTP server serving a fixed M3U at /list.m3u and 5 MiB of zero bytes at /big.m3u, resets
 * preferences and opens the list page, and tearDown stops the server. channelsOf follows the whole
 * user path: it adds a list through the add sheet, taps its row, waits for the channel page to
 * finish loading and reads the channel adapter's items, which most tests then check. Small helpers
 * lay out RecyclerViews by hand, pick popup menu entries and poll while running the main looper.
 */
package com.torsavia.cast.xcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cast.media.IptvListFragment;
import app.concurrent.PrefStore;
import app.iptv.IptvItem;
import app.iptv.IptvPlaylistFragment;
import app.iptv.IptvStore;

/** IPTV lists from the home tile: add, edit, delete, load (file, content URI, HTTP), channel actions. */
@RunWith(RobolectricTestRunner.class)
public class IptvTest {
    /**
     * Three channels test the parser: a full #EXTINF with attributes and a name after the comma,
     * one with no name, and one with attributes but no comma. The comment line between them must
     * be skipped, so a correct parse yields exactly three channels.
     */
    static final String M3U = "#EXTM3U\n"
            + "#EXTINF:-1 tvg-logo=\"http://127.0.0.1/l.png\" group-title=\"News\",News One\n"
            + "http://127.0.0.1/news.m3u8\n"
            + "# a comment line\n"
            + "#EXTINF:-1\n"
            + "http://127.0.0.1/plain.mp4\n"
            + "#EXTINF:-1 tvg-name=\"x\" Sports\n"
            + "http://127.0.0.1/sports.ts\n";

    private HttpServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which url() reads back, and backlog 0 makes
        // HttpServer use the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list.m3u", ex -> {
            byte[] body = M3U.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        });
        server.createContext("/big.m3u", ex -> {
            // The declared length matches the 5 MiB body so the client can read all of it;
            // aListOfFiveMegabytesIsNotLoaded expects no channels from this list.
            ex.sendResponseHeaders(200, 5 * 1024 * 1024);
            try (OutputStream os = ex.getResponseBody()) { os.write(new byte[5 * 1024 * 1024]); }
        });
        server.start();
        // Preferences are reset before the activity is built, and clicking the IPTV tile then puts
        // the list page into fragment_container.
        PrefsReset.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(ViewIds2.iptvEntry).performClick();
        idle();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        PrefsReset.afterTest();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item at this position in the popup menu shown last. */
    static void choose(int position) {
        // The latest popup's content is either the ListView itself or a wrapper whose first child
        // is the ListView. performItemClick needs a row view, so one is built from the adapter for
        // that position.
        PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) (w.getContentView() instanceof ListView ? w.getContentView()
                : ((ViewGroup) w.getContentView()).getChildAt(0));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    static View row(RecyclerView rows, int position) {
        // Passes 1000 and 2000 as raw measure specs (mode bits zero, so UNSPECIFIED) and lays out
        // at 1000×2000 before each lookup, because Robolectric lays nothing out by itself.
        rows.measure(1000, 2000);
        rows.layout(0, 0, 1000, 2000);
        return rows.getChildAt(position);
    }

    static void clickRow(RecyclerView rows, int position) {
        row(rows, position).performClick();
        idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, 25 ms apart (about 5 s), running the main looper after each sleep
        // so results posted back from background loads are delivered; the final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private IptvListFragment listPage() throws InterruptedException {
        // Waits because the IPTV tile's fragment transaction may not have run yet.
        await(() -> page() instanceof IptvListFragment);
        return (IptvListFragment) page();
    }

    /** Fills the add/edit sheet and presses save; returns the sheet's view. */
    private View submit(String name, String link) {
        // The sheet is found by its "iptv" tag among the list page's child fragments, so it must
        // already be open; idK3 takes the name, idD7 the link, and idLowerY5 saves.
        DialogFragment sheet = (DialogFragment) listPageNow().getChildFragmentManager().findFragmentByTag("iptv");
        View v = sheet.requireView();
        ((EditText) v.findViewById(ViewIds2.idK3)).setText(name);
        ((EditText) v.findViewById(ViewIds2.idD7)).setText(link);
        v.findViewById(ViewIds2.idLowerY5).performClick();
        idle();
        return v;
    }

    private IptvListFragment listPageNow() {
        return (IptvListFragment) page();
    }

    /**
     * Adds a list named "L" with this link, opens the last row and returns the channel adapter's
     * items, or null when the page has no recycler view.
     */
    private List<IptvItem> channelsOf(String baseUrl) throws InterruptedException {
        IptvListFragment list = listPage();
        list.openAddPlaylistSheet(null);
        idle();
        submit("L", baseUrl);
        clickRow(list.requireView().findViewById(ViewIds2.recyclerView), list.getAdapter().getItemCount() - 1);
        // Waiting for the hidden loading view instead of a channel count lets the same path serve
        // loads that end with no channels, such as the 5 MiB list.
        await(() -> page() instanceof IptvPlaylistFragment && ((IptvPlaylistFragment) page()).isViewActive()
                && !((View) page().requireView().findViewById(ViewIds2.loadingView)).isShown());
        @SuppressWarnings("unchecked")
        List<IptvItem> items = ((RecyclerView) page().requireView().findViewById(ViewIds2.recyclerView)) == null ? null
                : (List<IptvItem>) ((app.iptv.ChannelAdapter) ((RecyclerView) page().requireView()
                .findViewById(ViewIds2.recyclerView)).getAdapter()).getItems();
        return items;
    }

    @Test
    public void addEditAndDeleteAPlaylist() throws Exception {
        IptvListFragment list = listPage();
        list.requireView().findViewById(ViewIds2.addButton).performClick();
        idle();
        // An empty name and link must be refused with idL1 shown, and so must an ftp link; the
        // store stays empty ("[]") after both.
        View sheet = submit("", "");
        assertEquals(View.VISIBLE, sheet.findViewById(ViewIds2.idL1).getVisibility());
        submit("", "ftp://127.0.0.1/x.m3u");
        assertEquals(View.VISIBLE, sheet.findViewById(ViewIds2.idL1).getVisibility());
        assertEquals("[]", new IptvStore().getAll().toString());

        // With an empty name and a valid link, the name comes from the link's last path segment,
        // list.m3u.
        submit("", url("/list.m3u"));
        List<IptvItem> stored = new IptvStore().getAll();
        assertEquals(1, stored.size());
        assertEquals("list.m3u", stored.get(0).getName());
        assertEquals(1, list.getAdapter().getItemCount());

        RecyclerView rows = list.requireView().findViewById(ViewIds2.recyclerView);
        // In the row's overflow menu, entry 0 opens the same sheet for editing; the edit keeps the
        // id, so findById with the first id returns the new name.
        row(rows, 0).findViewById(ViewIds2.moreButton).performClick();
        choose(0);
        submit("My TV", url("/list.m3u"));
        assertEquals("My TV", new IptvStore().findById(stored.get(0).getId()).getName());

        row(rows, 0).findViewById(ViewIds2.moreButton).performClick();
        // Entry 1 asks for confirmation, and the positive button removes the list from both the
        // store and the adapter.
        choose(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new IptvStore().getAll().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aLinkEndingInASlashGetsTheDefaultName() throws Exception {
        listPage().openAddPlaylistSheet(null);
        idle();
        // The last segment of /lists/ is empty, so the name falls back to the
        // prefs_iptv_default_name string.
        submit("", url("/lists/"));
        assertEquals(activity.getString(R.string.prefs_iptv_default_name), ((IptvItem) new IptvStore().getAll().get(0)).getName());
    }

    @Test
    public void loadsChannelsOverHttpAndFiltersThem() throws Exception {
        List<IptvItem> channels = channelsOf(url("/list.m3u"));
        assertEquals(3, channels.size());
        assertEquals(activity.getString(StringIds.iptvTitle), activity.getSupportActionBar().getTitle().toString());
        IptvPlaylistFragment page = (IptvPlaylistFragment) page();
        // The filter menu item shows the search bar; "NEWS" in capitals leaves only "News One", so
        // the filter ignores case.
        Shadows.shadowOf(activity).clickMenuItem(ViewIds2.actionFilter);
        assertTrue(activity.findViewById(R.id.main_search_bar).isShown());
        ((EditText) activity.findViewById(ViewIds2.searchInput)).setText("NEWS");
        List<?> shown = ((app.iptv.ChannelAdapter) ((RecyclerView) page.requireView()
                .findViewById(ViewIds2.recyclerView)).getAdapter()).getItems();
        assertEquals(1, shown.size());
    }

    @Test
    public void loadsChannelsFromAFileAndAContentUri() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "local.m3u");
        Files.write(file.toPath(), M3U.getBytes(StandardCharsets.UTF_8));
        assertEquals(3, channelsOf(file.getAbsolutePath()).size());
        // Goes back to the list page, keeping the file list stored at index 0.
        activity.onBackPressed();
        idle();

        // browse: the picked document is copied into the app and the list opens from the copy
        Robolectric.setupContentProvider(M3uProvider.class, "iptv.test");
        Shadows.shadowOf(XCastContextWrapper.getAppContext().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://iptv.test/tv.m3u"), () -> new java.io.ByteArrayInputStream(M3U.getBytes(StandardCharsets.UTF_8)));
        IptvListFragment list = listPage();
        list.openAddPlaylistSheet(null);
        idle();
        DialogFragment sheet = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("iptv");
        // Browsing must start ACTION_OPEN_DOCUMENT; the pick is then handed straight to the sheet
        // with request code 333 and the test URI.
        sheet.requireView().findViewById(ViewIds2.idS5).performClick();
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        sheet.onActivityResult(333, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://iptv.test/tv.m3u")));
        // Save is pressed only after the link field's tag is set, which marks the picked document
        // as handled.
        await(() -> sheet.requireView().findViewById(ViewIds2.idD7).getTag() != null);
        sheet.requireView().findViewById(ViewIds2.idLowerY5).performClick();
        idle();
        // Index 1 because the file list from the first half is still at index 0; the name is
        // tv.m3u, which both the URI and the provider give.
        IptvItem saved = (IptvItem) new IptvStore().getAll().get(1);
        assertEquals("content://iptv.test/tv.m3u", saved.getUrl());
        assertEquals("tv.m3u", saved.getName());
        clickRow(list.requireView().findViewById(ViewIds2.recyclerView), 1);
        await(() -> page() instanceof IptvPlaylistFragment
                && !((View) page().requireView().findViewById(ViewIds2.loadingView)).isShown());
        assertEquals(3, ((app.iptv.ChannelAdapter) ((RecyclerView) page().requireView()
                .findViewById(ViewIds2.recyclerView)).getAdapter()).getItems().size());
    }

    /** A document provider holding one M3U file. */
    public static class M3uProvider extends android.content.ContentProvider {
        /**
         * Every query returns one row whose _size is the M3U's char count, which equals its UTF-8
         * byte count because the text is ASCII.
         */
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_display_name", "_size"});
            c.addRow(new Object[]{"tv.m3u", (long) M3U.length()});
            return c;
        }
        @Override public String getType(Uri uri) { return "audio/x-mpegurl"; }
        @Override public Uri insert(Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aChannelWithNoTvOpensThePickerAndCastsOnceOneIsChosen() throws Exception {
        com.torsavia.cast.core.tv.StandInTv tv = com.torsavia.cast.core.tv.StandInTv.start(
                com.torsavia.cast.core.tv.StandInTv.Kind.ROKU, 0);
        try {
            tv.pointDiscoveryHere();
            com.torsavia.cast.core.discovery.DiscoveryManager discovery = com.torsavia.cast.core.discovery.DiscoveryManager.getInstance();
            discovery.registerDefaultDeviceTypes();
            discovery.restart();
            com.torsavia.cast.xcast.devices.DevicesRun.wifiOn();
            channelsOf(url("/list.m3u"));
            RecyclerView rows = page().requireView().findViewById(ViewIds2.recyclerView);
            // Entry 0 of row 1's channel menu casts; with no TV connected the picker opens, and
            // choosing its first device starts ControlActivity with the row 1 channel (plain.mp4)
            // in its "data" extra.
            row(rows, 1).findViewById(ViewIds2.idG3).performClick();
            choose(0);
            com.torsavia.cast.xcast.devices.DevicesRun run = new com.torsavia.cast.xcast.devices.DevicesRun();
            run.main = activity;
            RecyclerView devices = run.list();
            await(() -> devices.getAdapter().getItemCount() > 0);
            row(devices, 0).performClick();
            await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
            Intent control = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(ControlActivity.class.getName(), control.getComponent().getClassName());
            assertEquals("http://127.0.0.1/plain.mp4", ((app.browser.VideoItem) control.getSerializableExtra("data")).getUrl());
        } finally {
            // Disconnects and stops the TV even when an assert fails, so the CastManager singleton
            // and the port do not carry over into later tests.
            app.cast.playback.CastManager.getInstance().disconnect();
            tv.stop();
        }
    }

    @Test
    public void parserRules() throws Exception {
        List<IptvItem> channels = channelsOf(url("/list.m3u"));
        // attributes before the comma are dropped; the name is what follows it
        assertEquals("News One", channels.get(0).getName());
        assertEquals("http://127.0.0.1/news.m3u8", channels.get(0).getUrl());
        // no name: the link stands for it; comment lines are skipped
        assertEquals("http://127.0.0.1/plain.mp4", channels.get(1).getName());
        // no comma: the word after the last space
        assertEquals("Sports", channels.get(2).getName());
    }

    @Test
    public void aLastChannelWithoutItsLinkKeepsTheChannelsBeforeIt() throws Exception {
        // Adds an #EXTINF with no link line after it at the end: the unfinished entry is dropped,
        // and the three complete channels before it stay.
        server.createContext("/cut.m3u", ex -> {
            byte[] body = (M3U + "#EXTINF:-1,Last\n").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        });
        assertEquals(3, channelsOf(url("/cut.m3u")).size());
    }

    @Test
    public void aListOfFiveMegabytesIsNotLoaded() throws Exception {
        // The 5 MiB body gives null items and shows the empty view in place of a list.
        List<IptvItem> channels = channelsOf(url("/big.m3u"));
        assertNull(channels);
        assertTrue(page().requireView().findViewById(ViewIds2.emptyView).isShown());
    }

    @Test
    public void channelMenuOpensElsewhereAndCopiesTheLink() throws Exception {
        channelsOf(url("/list.m3u"));
        RecyclerView rows = page().requireView().findViewById(ViewIds2.recyclerView);
        row(rows, 0).findViewById(ViewIds2.idG3).performClick();
        // Entry 1 hands the channel URL to another app through ACTION_VIEW, and entry 2 copies it
        // to the clipboard.
        choose(1);
        Intent view = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/news.m3u8"), view.getData());

        row(rows, 0).findViewById(ViewIds2.idG3).performClick();
        choose(2);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/news.m3u8", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theSampleListIsFetchedFromTheStoredSetting() throws Exception {
        // Turns the sample list on and stores a sample item that points at the local server;
        // leaving and entering through the tile again makes the list page build its single row
        // from these settings, and opening that row fetches the three channels.
        PrefStore.putBoolean("iptv_example", true);
        PrefStore.putString("iptv_exam_json", new IptvItem("Sample", url("/list.m3u"), -1L).toJson());
        activity.onBackPressed();
        idle();
        activity.findViewById(ViewIds2.iptvEntry).performClick();
        idle();
        IptvListFragment list = listPage();
        await(() -> list.getAdapter().getItemCount() == 1);
        clickRow(list.requireView().findViewById(ViewIds2.recyclerView), 0);
        await(() -> page() instanceof IptvPlaylistFragment
                && !((View) page().requireView().findViewById(ViewIds2.loadingView)).isShown());
        assertEquals(3, ((app.iptv.ChannelAdapter) ((RecyclerView) page().requireView()
                .findViewById(ViewIds2.recyclerView)).getAdapter()).getItems().size());
    }
}
