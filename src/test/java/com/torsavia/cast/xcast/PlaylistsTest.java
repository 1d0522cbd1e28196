/*
 * Robolectric tests for playlists, reached through the drawer's playlist screen and the local
 * video list. They cover creating, renaming and deleting playlists within the free limit, adding
 * videos from their rows, reordering and removing entries, and starting playback on a connected
 * TV. The helpers such as startApp, next, file, addVideo, waitFor, connect and tv come from the
 * static CastTestSupport import. Most checks call reload on PlayListManager first, so they test
 * what was saved, not only what the screen shows.
 */
package com.torsavia.cast.xcast;

import static com.torsavia.cast.xcast.CastTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.cast.devicelist.PlaylistItem;
import app.cast.devicelist.PlaylistManager2;
import app.cast.list.BaseListAdapter;
import app.cast.media.MediaTestKit;
import app.cast.media.PlayListFragment;
import app.media.PlayListManager;
import app.media.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    @After
    public void tearDown() {
        stop();
        // The manager keeps its playlists across tests, so each one left over is deleted here
        // before the preferences are cleared.
        for (PlaylistItem p : PlayListManager.getInstance().getAll()) PlayListManager.getInstance().delete(p);
        PrefsReset.reset();
    }

    /**
     * Taps the drawer's playlist item, builds the activity from the intent that tap started, and
     * idles so the screen can load its list.
     */
    private static ActivityController<PlayListActivity> openPlaylists(MainActivity main) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_playlists, 0);
        ActivityController<PlayListActivity> a = next(main, PlayListActivity.class);
        idle();
        return a;
    }

    /**
     * Forcing a measure and layout pass makes the RecyclerView bind its rows; without it there
     * would be no view holders to find.
     */
    private static RecyclerView list(Fragment f) {
        RecyclerView list = f.getView().findViewById(ViewIds2.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Lays the list out again because the adapter may have changed since the last pass;
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, which would
     * throw here.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Fills the given field of the newest dialog, presses its positive button, and idles so the
     * confirm handler's work has run.
     */
    private static void typeAndConfirm(int field, String text) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(field)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<String> names() {
        List<String> n = new ArrayList<>();
        for (PlaylistItem p : PlayListManager.getInstance().getAll()) n.add(p.getName());
        return n;
    }

    private static List<String> titles(PlaylistItem p) {
        List<String> n = new ArrayList<>();
        // Each entry is cast to the playback MediaItem, so an element of another type throws
        // ClassCastException.
        for (Object o : p.getMediaList()) n.add(((app.cast.playback.MediaItem) o).getTitle());
        return n;
    }

    private static VideoItem video(String name) throws Exception {
        VideoItem v = new VideoItem();
        v.setPath(file(name, 5000).getAbsolutePath());
        v.setTitle(name);
        v.setMime("video/mp4");
        return v;
    }

    @Test
    public void createRenameAndDeleteWithTwoFreePlaylists() throws Exception {
        ActivityController<MainActivity> main = startApp();
        PlayListActivity a = openPlaylists(main.get()).get();
        Fragment f = a.getSupportFragmentManager().findFragmentById(ViewIds2.idLowerC2);
        // The same add button is pressed three times; the first two presses each open a name
        // dialog.
        View add = f.getView().findViewById(ViewIds2.actionButton);
        add.performClick();
        typeAndConfirm(ViewIds2.playlistName, "Road");
        add.performClick();
        typeAndConfirm(ViewIds2.playlistName, "Trip");
        assertEquals(Arrays.asList("Road", "Trip"), names());
        assertEquals(2, list(f).getAdapter().getItemCount());
        // A third one needs premium: the paywall opens instead of the name dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        add.performClick();
        idle();
        // Identity comparison: if the newest dialog is still the one captured before the tap, no
        // name dialog was opened.
        assertTrue(last == ShadowDialog.getLatestDialog());
        // startsWith accepts this paywall and any activity whose name begins the same way, so
        // PremiumActivityNew passes as well.
        assertTrue(Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName().startsWith(PremiumActivity.class.getName()));
        // Row 0 is Road, renamed to Walk; row 1 is Trip, deleted after the confirm dialog's
        // positive button.
        row(list(f), 0).findViewById(ViewIds2.moreButton).performClick();
        MediaTestKit.pickPopupItem(ViewIds2.menuRename);
        typeAndConfirm(ViewIds2.nameInput, "Walk");
        row(list(f), 1).findViewById(ViewIds2.moreButton).performClick();
        MediaTestKit.pickPopupItem(ViewIds2.menuDelete);
        MediaTestKit.pressDialog(DialogInterface.BUTTON_POSITIVE);
        // What is kept is what the file holds.
        PlayListManager.getInstance().reload();
        assertEquals(Arrays.asList("Walk"), names());
        // The adapter must also drop to one row, so the screen agrees with the saved list.
        assertEquals(1, list(f).getAdapter().getItemCount());
    }

    @Test
    public void theLocalVideoListAddsToANewOrAnExistingPlaylist() throws Exception {
        // Only the video read permission is granted, which is enough for the video tile to open
        // the list.
        ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_VIDEO");
        addVideo(file("one.mp4", 100));
        addVideo(file("two.mp4", 100));
        main.get().findViewById(ViewIds2.videoEntry).performClick();
        idle();
        RecyclerView videos = main.get().findViewById(ViewIds2.recyclerView);
        // The list loads asynchronously; rows 1 and 2 are used below, so the wait needs a count of
        // at least 3.
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() > 2);
        for (int i = 1; i <= 3; i++) {
            // Rows picked per pass: i=1 gives row 1, i=2 gives row 2, and i=3 maps back to row 1.
            row(videos, i == 3 ? 1 : i).findViewById(ViewIds2.more).performClick();
            MediaTestKit.pickPopupItem(ViewIds2.addToPlaylist);
            RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(ViewIds2.playlistList);
            // Row 0 of the sheet makes a new playlist; row 1 is the one made.
            row(sheet, i == 1 ? 0 : 1).performClick();
            idle();
            // Only the first pass creates and names a playlist; later passes tap the existing one,
            // so no name dialog is filled.
            if (i == 1) typeAndConfirm(ViewIds2.playlistNameInput, "Mine");
        }
        PlayListManager.getInstance().reload();
        // tearDown left no other playlists, so the only one made here is at index 0.
        PlaylistItem mine = PlayListManager.getInstance().getAll().get(0);
        assertEquals("Mine", mine.getName());
        // The first video again is not added twice.
        assertEquals(2, mine.getMediaCount());
    }

    @Test
    public void aPlaylistReordersRemovesAndPlaysOnTheTv() throws Exception {
        PlaylistItem p = new PlaylistItem();
        p.setName("Evening");
        ActivityController<MainActivity> main = startApp();
        for (String n : new String[]{"a.mp4", "b.mp4", "c.mp4"}) p.add(video(n));
        PlayListManager.getInstance().add(p);
        // A connected device is needed so that tapping an entry later starts the control screen
        // with the media.
        connect(main.get());
        ActivityController<PlayListActivity> ac = openPlaylists(main.get());
        PlayListActivity a = ac.get();
        Fragment f = a.getSupportFragmentManager().findFragmentById(ViewIds2.idLowerC2);
        row(list(f), 0).performClick();
        idle();
        // The detail page is found by its tag, not by the container id used for the list page.
        PlayListFragment detail = (PlayListFragment) a.getSupportFragmentManager().findFragmentByTag("playlist_detail");
        RecyclerView items = list(detail);
        assertEquals(3, items.getAdapter().getItemCount());
        // Drag "a" to the bottom.
        java.lang.reflect.Field cb = ItemTouchHelper.class.getDeclaredField("mCallback");
        cb.setAccessible(true);
        java.lang.reflect.Field th = app.cast.list.MediaAdapter.class.getDeclaredField("touchHelper");
        th.setAccessible(true);
        // Reflection reaches the adapter's private touchHelper and that helper's private callback,
        // so onMove can be called directly without simulating touch; renaming either field breaks
        // this test.
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) cb.get(th.get(items.getAdapter()));
        // Two moves carry a down one step each: [a,b,c] becomes [b,a,c], then [b,c,a].
        drag.onMove(items, items.findViewHolderForAdapterPosition(0), items.findViewHolderForAdapterPosition(1));
        drag.onMove(items, items.findViewHolderForAdapterPosition(1), items.findViewHolderForAdapterPosition(2));
        // Row 0 is now b, which is deleted, leaving [c,a].
        row(items, 0).findViewById(ViewIds2.moreButton).performClick();
        MediaTestKit.pickPopupItem(ViewIds2.actionDelete);
        // The saved playlist is read after the pause, so the new order and the removal must have
        // reached storage by then.
        ac.pause();
        PlayListManager.getInstance().reload();
        assertEquals(Arrays.asList("c.mp4", "a.mp4"), titles(PlayListManager.getInstance().getAll().get(0)));
        ac.resume();
        // Row 1 of [c,a] is a, which is the entry the control intent must carry.
        row(list(detail), 1).performClick();
        idle();
        Intent control = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("a.mp4", ((app.cast.playback.MediaItem) control.getSerializableExtra("data")).getTitle());
        // The default of true makes this check fail if the extra is absent as well as if it is
        // true.
        assertFalse(control.getBooleanExtra("_seek", true));
        // The playback playlist holds both remaining entries, not just the tapped one.
        assertEquals(2, PlaylistManager2.getInstance().getPlaylist().size());
        // Building the control screen from the captured intent is what sends the media to the TV;
        // waitFor then polls until the TV reports a loaded URL.
        org.robolectric.Robolectric.buildActivity(ControlActivity.class, control).setup();
        waitFor(() -> tv.getLoadedUrl() != null);
        assertEquals("a.mp4", loadedName());
    }

    @Test
    public void removingTheLastPlayedEntryKeepsTheOtherEntries() throws Exception {
        PlaylistItem p = new PlaylistItem();
        p.setName("Evening");
        ActivityController<MainActivity> main = startApp();
        VideoItem gone = video("a.mp4");
        p.add(gone);
        p.add(video("b.mp4"));
        p.add(video("c.mp4"));
        // Its file is gone, so the list shows no resume row.
        p.setLastPlayed(gone.getPath());
        new File(gone.getPath()).delete();
        PlayListManager.getInstance().add(p);
        PlayListActivity a = openPlaylists(main.get()).get();
        row(list(a.getSupportFragmentManager().findFragmentById(ViewIds2.idLowerC2)), 0).performClick();
        idle();
        RecyclerView items = list(a.getSupportFragmentManager().findFragmentByTag("playlist_detail"));
        // Row 0 is a, the last-played entry whose file was deleted.
        row(items, 0).findViewById(ViewIds2.moreButton).performClick();
        MediaTestKit.pickPopupItem(ViewIds2.actionDelete);
        // Two rows remain and b comes first, so deleting the last-played entry removed only that
        // entry.
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("b.mp4", ((app.cast.playback.MediaItem) ((BaseListAdapter) items.getAdapter()).getItem(0)).getTitle());
    }
}
