/*
 * Robolectric tests for MainActivity's video, audio and photo tiles. Each test adds MediaStore
 * rows through MediaStoreRows, opens a tile, waits until the page's list fills, and then checks
 * ordering, casting, folder pages, sorting or deleting. In these lists adapter position 0 is a
 * header and getItem indexes only the media items, so item r sits in row r + 1; a tap on row 2
 * therefore casts item 1. Sort choices persist in PrefStore, which setUp clears, and a TV
 * connected by a test is stopped in tearDown.
 */
package app.cast.media;

import static app.cast.media.MediaTestKit.page;
import static app.cast.media.MediaTestKit.row;
import static app.cast.media.MediaTestKit.settle;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavia.cast.core.tv.StandInTv;
import com.torsavia.cast.xcast.ControlActivity;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.ViewIds2;

import java.io.File;

import app.cast.devicelist.PlaylistManager2;
import app.concurrent.PrefStore;
import app.media.MediaItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaTest {
    @org.junit.Rule public final org.junit.rules.TestRule fresh = MediaTestKit.freshApp();
    private Application app;
    private File root;
    /**
     * Set only by tests that cast; tearDown stops it when present.
     */
    private StandInTv tv;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Read access for all three media kinds is granted before any activity exists, so every
        // tile can query its rows.
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_IMAGES");
        // Installed before each test adds its rows.
        MediaStoreRows.install();
        root = app.getExternalFilesDir(null);
        // The app's prefs live on through the JVM: an earlier test's sort choice would reorder the lists.
        PrefStore.putString("audio_sort", null);
        PrefStore.putString("video_sort", null);
    }

    @After
    public void tearDown() {
        if (tv != null) tv.stop();
    }

    /**
     * Builds and sets up a new MainActivity on every call, then clicks the given tile, so each
     * loop pass in the folder test starts from its own activity.
     */
    private MainActivity openTile(int tile) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        return main;
    }

    /**
     * More than one row means the header plus at least one item.
     */
    private static RecyclerView listOf(Fragment f) throws Exception {
        RecyclerView list = f.getView().findViewById(ViewIds2.recyclerView);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // The page shows its first row on screen without scrolling.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.getGlobalVisibleRect(new android.graphics.Rect()));
        return list;
    }

    /**
     * getItem skips the header, so title(list, 0) is the first media item.
     */
    private static String title(RecyclerView list, int row) {
        return ((MediaItem) ((app.cast.list.BaseListAdapter) list.getAdapter()).getItem(row)).getTitle();
    }

    /**
     * The second settle lets the click's follow-up work run before the caller reads the started
     * Intent.
     */
    private static void tapRow(RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
        settle(() -> true);
    }

    @Test
    public void videoTileListsNewestFirstAndTapCastsTheListFromTheTappedItem() throws Exception {
        // Media type 3 is video and 2 is audio, so only the first two rows belong on this page;
        // the larger last argument is listed first.
        MediaStoreRows.add(new File(root, "Movies/old.mp4"), 3, "video/mp4", 9000, 1000_000L);
        MediaStoreRows.add(new File(root, "Camera/new.mkv"), 3, "video/x-matroska", 5000, 2000_000L);
        MediaStoreRows.add(new File(root, "Music/song.mp3"), 2, "audio/mpeg", 5000, 3000_000L);
        tv = MediaTestKit.connectTv();
        MainActivity main = openTile(ViewIds2.videoEntry);
        Fragment f = page(main);
        assertTrue(f instanceof LocalVideoFragment);
        RecyclerView list = listOf(f);
        // The header and the two videos; the audio row is left out.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("new.mkv", title(list, 0));
        assertEquals("old.mp4", title(list, 1));
        // Row 2 holds item 1, old.mp4, which ControlActivity must receive.
        tapRow(list, 2);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("old.mp4", ((MediaItem) started.getSerializableExtra("data")).getTitle());
        // The playlist holds both videos, not just the tapped one.
        assertEquals(2, PlaylistManager2.getInstance().getPlaylist().size());
    }

    @Test
    public void audioTileListsAudioAndTapCasts() throws Exception {
        // a.m4a has the later date, so it is listed before b.mp3.
        MediaStoreRows.add(new File(root, "Music/b.mp3"), 2, "audio/mpeg", 5000, 1000_000L);
        MediaStoreRows.add(new File(root, "Music/a.m4a"), 2, "audio/mp4", 9000, 2000_000L);
        MediaStoreRows.add(new File(root, "Movies/clip.mp4"), 3, "video/mp4", 9000, 3000_000L);
        tv = MediaTestKit.connectTv();
        MainActivity main = openTile(ViewIds2.audioEntry);
        Fragment f = page(main);
        assertTrue(f instanceof NewUserFragment);
        RecyclerView list = listOf(f);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("a.m4a", title(list, 0));
        // Row 2 is item 1, b.mp3.
        tapRow(list, 2);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("b.mp3", ((MediaItem) started.getSerializableExtra("data")).getTitle());
        assertEquals(2, PlaylistManager2.getInstance().getPlaylist().size());
    }

    @Test
    public void photoTileListsImagesAndTapCasts() throws Exception {
        // Media type 1 rows are images; b.png is newer and comes first.
        MediaStoreRows.add(new File(root, "DCIM/a.jpg"), 1, "image/jpeg", 0, 1000_000L);
        MediaStoreRows.add(new File(root, "DCIM/b.png"), 1, "image/png", 0, 2000_000L);
        MediaStoreRows.add(new File(root, "Movies/clip.mp4"), 3, "video/mp4", 9000, 3000_000L);
        tv = MediaTestKit.connectTv();
        MainActivity main = openTile(ViewIds2.photoEntry);
        Fragment f = page(main);
        assertTrue(f instanceof PhotoListFragment);
        RecyclerView list = listOf(f);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("b.png", title(list, 0));
        tapRow(list, 2);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a.jpg", ((MediaItem) started.getSerializableExtra("data")).getTitle());
    }

    @Test
    public void folderChipsOpenOneFolderPages() throws Exception {
        // Two folders per media kind, so every chip strip has at least two folder chips.
        MediaStoreRows.add(new File(root, "Movies/a.mp4"), 3, "video/mp4", 9000, 1000_000L);
        MediaStoreRows.add(new File(root, "Camera/b.mp4"), 3, "video/mp4", 5000, 2000_000L);
        MediaStoreRows.add(new File(root, "Camera/c.mp4"), 3, "video/mp4", 5000, 3000_000L);
        MediaStoreRows.add(new File(root, "Music/x.mp3"), 2, "audio/mpeg", 5000, 1000_000L);
        MediaStoreRows.add(new File(root, "Podcasts/y.mp3"), 2, "audio/mpeg", 5000, 1000_000L);
        MediaStoreRows.add(new File(root, "DCIM/p.jpg"), 1, "image/jpeg", 0, 1000_000L);
        MediaStoreRows.add(new File(root, "Shots/q.jpg"), 1, "image/jpeg", 0, 1000_000L);
        // Each case pairs a tile with the id of the chip strip in its header row, and opened holds
        // the fragment class the tapped chip must show, index for index.
        int[][] cases = {{ViewIds2.videoEntry, ViewIds2.folderList}, {ViewIds2.audioEntry, ViewIds2.playlistList},
                {ViewIds2.photoEntry, ViewIds2.folderList}};
        Class<?>[] opened = {LocalMediaFragment.class, TitleEventFragment.class, EventPostingFragment.class};
        for (int i = 0; i < cases.length; i++) {
            MainActivity main = openTile(cases[i][0]);
            RecyclerView list = listOf(page(main));
            RecyclerView chips = list.findViewHolderForAdapterPosition(0).itemView.findViewById(cases[i][1]);
            int at = i == 2 ? 1 : 2; // video and audio strips start with a Home chip
            // Chips sit in their own RecyclerView, so the test waits until the chosen chip is
            // bound before reading its title.
            settle(() -> chips.findViewHolderForAdapterPosition(at) != null);
            View chip = chips.findViewHolderForAdapterPosition(at).itemView;
            String name = ((android.widget.TextView) chip.findViewById(ViewIds2.title)).getText().toString();
            chip.performClick();
            Fragment folder = page(main);
            assertEquals(opened[i], folder.getClass());
            RecyclerView inner = listOf(folder);
            // Loops over count - 1 items because the header takes one adapter position; every item
            // must lie in a directory named like the chip.
            for (int r = 0; r < inner.getAdapter().getItemCount() - 1; r++) {
                MediaItem item = (MediaItem) ((app.cast.list.BaseListAdapter) inner.getAdapter()).getItem(r);
                assertEquals(name, new File(item.getPath()).getParentFile().getName());
            }
        }
    }

    /**
     * First letter of each item title in display order, e.g. "bac" for b.mp4, a.mp4, c.mp4.
     */
    private static String order(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < list.getAdapter().getItemCount() - 1; r++) sb.append(title(list, r).charAt(0));
        return sb.toString();
    }

    /**
     * Scrolls to the top and waits for the header to be bound again, since earlier re-sorts can
     * leave it off screen.
     */
    private static View header(RecyclerView list, int id) throws Exception {
        list.scrollToPosition(0);
        settle(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    @Test
    public void sortMenusOrderByTheChosenFieldAndDirection() throws Exception {
        // Video dates put b, a, c newest first; durations run b 1000, c 2000, a 3000.
        MediaStoreRows.add(new File(root, "Movies/b.mp4"), 3, "video/mp4", 1000, 3000_000L);
        MediaStoreRows.add(new File(root, "Movies/a.mp4"), 3, "video/mp4", 3000, 2000_000L);
        MediaStoreRows.add(new File(root, "Movies/c.mp4"), 3, "video/mp4", 2000, 1000_000L);
        MediaStoreRows.add(new File(root, "Music/b.mp3"), 2, "audio/mpeg", 1000, 1000_000L);
        MediaStoreRows.add(new File(root, "Music/a.mp3"), 2, "audio/mpeg", 3000, 3000_000L);
        MediaStoreRows.add(new File(root, "Music/c.mp3"), 2, "audio/mpeg", 2000, 2000_000L);
        RecyclerView videos = listOf(page(openTile(ViewIds2.videoEntry)));
        // The default order is by date, newest first.
        assertEquals("bac", order(videos));
        // On the video header sortTypeLayout opens the field menu and sortOrder flips the
        // direction; picking name keeps the descending direction, so the order is c, b, a.
        header(videos, ViewIds2.sortTypeLayout).performClick();
        MediaTestKit.pickPopupItem(ViewIds2.name);
        assertEquals("cba", order(videos));
        header(videos, ViewIds2.sortOrder).performClick();
        assertEquals("abc", order(videos));
        header(videos, ViewIds2.sortTypeLayout).performClick();
        // Duration after the flip to ascending: b 1000, c 2000, a 3000.
        MediaTestKit.pickPopupItem(ViewIds2.duration);
        assertEquals("bca", order(videos));
        // The last field and direction are stored together under video_sort.
        assertEquals("2:1", PrefStore.getString("video_sort", null));

        // Audio dates are a 3000k, c 2000k, b 1000k, so newest first gives a, c, b.
        RecyclerView tracks = listOf(page(openTile(ViewIds2.audioEntry)));
        assertEquals("acb", order(tracks));
        // The audio header uses other ids: sortOrder opens the field menu and sortDirectionText
        // flips the direction.
        header(tracks, ViewIds2.sortOrder).performClick();
        MediaTestKit.pickPopupItem(ViewIds2.sortByName);
        assertEquals("cba", order(tracks));
        header(tracks, ViewIds2.sortDirectionText).performClick();
        assertEquals("abc", order(tracks));
        header(tracks, ViewIds2.sortOrder).performClick();
        MediaTestKit.pickPopupItem(ViewIds2.sortByDate);
        // Date ascending after the flip: b, c, a.
        assertEquals("bca", order(tracks));
        assertEquals("0:1", PrefStore.getString("audio_sort", null));
    }

    @Test
    public void deleteFromTheItemMenuAfterConfirming() throws Exception {
        // add returns the file it created; gone.mp4 is newer, so it is item 0 in row 1.
        File gone = MediaStoreRows.add(new File(root, "Movies/gone.mp4"), 3, "video/mp4", 1000, 2000_000L);
        MediaStoreRows.add(new File(root, "Movies/kept.mp4"), 3, "video/mp4", 1000, 1000_000L);
        MainActivity main = openTile(ViewIds2.videoEntry);
        RecyclerView list = listOf(page(main));
        row(list, 1).findViewById(ViewIds2.more).performClick();
        MediaTestKit.pickPopupItem(ViewIds2.delete);
        // Picking delete only opens a confirmation; the file stays until the positive button is
        // pressed.
        assertTrue(gone.exists());
        MediaTestKit.pressDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        // Waits until the file is gone and a toast exists, then checks the toast shows the success
        // string.
        settle(() -> !gone.exists() && org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertFalse(gone.exists());
        assertEquals(main.getString(com.torsavia.cast.xcast.StringIds.deleteSuccess), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileThatCannotBeDeletedReportsFailure() throws Exception {
        // Adding stuck.mp3/inner creates stuck.mp3 as a directory that holds a file, and the
        // insert below registers that directory as an audio row.
        File stuck = new File(root, "Music/stuck.mp3");
        MediaStoreRows.add(new File(stuck, "inner"), 2, "audio/mpeg", 1000, 1000_000L);
        MediaStoreRows.add(new File(root, "Music/z.mp3"), 2, "audio/mpeg", 1000, 1000_000L);
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("_data", stuck.getAbsolutePath());
        v.put("media_type", 2);
        app.getContentResolver().insert(android.net.Uri.parse("content://media/external/file"), v);
        MainActivity main = openTile(ViewIds2.audioEntry);
        RecyclerView list = listOf(page(main));
        // Takes whichever of the first two items is stuck.mp3 and taps its row, item index plus
        // one.
        int row = "stuck.mp3".equals(title(list, 0)) ? 1 : 2;
        row(list, row).findViewById(ViewIds2.more).performClick();
        MediaTestKit.pickPopupItem(ViewIds2.delete);
        MediaTestKit.pressDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        settle(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        // The directory survives and the toast shows the failure string.
        assertTrue(stuck.exists());
        assertEquals(main.getString(com.torsavia.cast.xcast.StringIds.deleteFailed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
