/*
 * Robolectric tests of the recent-casts screen. Each test seeds the recents store through
 * recent(), starts the app with startApp from CastTestSupport, and opens the screen from the
 * drawer with openRecent. It then reads the adapter's backing list through rows() and bound views
 * through row(). That list mixes day headers, held as the next-day-start timestamp, with
 * RecentItem rows, so a day with one cast takes two positions. tearDown stops the shared cast
 * support and resets preferences after every test so seeded items and settings do not carry over.
 */
package com.torsavia.cast.xcast;

import static com.torsavia.cast.xcast.CastTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.cast.devicelist.RecentDao;
import app.cast.media.MediaTestKit;
import app.concurrent.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class RecentCastsTest {
    /**
     * Milliseconds in one day; tests subtract multiples of it from now to put items on earlier
     * days.
     */
    private static final long DAY = 86400000L;
    /**
     * Read once per test instance, so the seeded times and the expected header values in one test
     * share one reference time.
     */
    private final long now = System.currentTimeMillis();

    @After
    public void tearDown() {
        // stop() comes from the static import of CastTestSupport and ends the shared cast setup
        // before preferences are reset.
        stop();
        PrefsReset.reset();
    }

    /**
     * Writes the item to the store through a new RecentDao and returns it. The duration is fixed
     * at 60000 ms and the title is the path's last segment, e.g. a path ending in "/today.mp4"
     * gets the title "today.mp4"; a URL path is handled the same way.
     */
    private static RecentDao.RecentItem recent(String path, String mime, long time) {
        RecentDao.RecentItem r = new RecentDao.RecentItem();
        r.path = path;
        r.mime = mime;
        r.title = new File(path).getName();
        r.time = time;
        r.duration = 60000;
        new RecentDao(RuntimeEnvironment.getApplication()).addItem(r);
        return r;
    }

    /** Opens "Recent videos" from the drawer and waits for its list. */
    private static RecentVideoActivity openRecent(MainActivity main) {
        // The drawer item starts RecentVideoActivity, which next() picks up from MainActivity.
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_recent, 0);
        RecentVideoActivity recent = next(main, RecentVideoActivity.class).get();
        RecyclerView list = recent.findViewById(ViewIds2.recyclerView);
        // Either condition ends the wait, so the helper also returns when the store is empty and
        // only the empty view shows.
        waitFor(() -> list.getAdapter().getItemCount() > 0 || recent.findViewById(ViewIds2.emptyView).getVisibility() == View.VISIBLE);
        // Measuring and laying out the list at 1080x1920 binds its rows; without it,
        // findViewHolderForAdapterPosition in row() returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return recent;
    }

    /**
     * The cast to BaseListAdapter exposes its item list, which holds header timestamps and
     * RecentItem objects side by side.
     */
    private static ArrayList<?> rows(RecentVideoActivity a) {
        return ((app.cast.list.BaseListAdapter) ((RecyclerView) a.findViewById(ViewIds2.recyclerView)).getAdapter()).getItems();
    }

    /**
     * Only positions laid out inside the 1920-pixel height that openRecent gives the list have a
     * view holder; others give null and this call throws.
     */
    private static View row(RecentVideoActivity a, int position) {
        return ((RecyclerView) a.findViewById(ViewIds2.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Seeds a stream URL two days back, a never-created file yesterday and a real file today, then
     * checks the order and the pruning of the missing file.
     */
    @Test
    public void recentCastsAreGroupedByDayNewestFirstAndGoneFilesDropped() throws Exception {
        ActivityController<MainActivity> main = startApp();
        File today = file("today.mp4", 100);
        String url = "http://127.0.0.1:1/live.m3u8";
        recent(url, "application/x-mpegurl", now - 2 * DAY);
        recent(new File(today.getParent(), "gone.mp4").getAbsolutePath(), "video/mp4", now - DAY);
        recent(today.getAbsolutePath(), "video/mp4", now);
        RecentVideoActivity recent = openRecent(main.get());
        ArrayList<?> rows = rows(recent);
        // Four rows: today's header and file, then the header and URL from two days back.
        // Yesterday's only item names a file that does not exist, so its row and its day header
        // are both absent, while the URL item, which is not a local file, stays.
        assertEquals(4, rows.size());
        // A day header's value is AppUtils.getNextDayStart of that day's time, so today's header
        // holds the start of tomorrow.
        assertEquals(AppUtils.getNextDayStart(now), rows.get(0));
        // The first header's text is the "today" string, " - ", then now in the medium date
        // format.
        assertEquals(recent.getString(StringIds.today) + " - " + java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(new java.util.Date(now)),
                ((android.widget.TextView) row(recent, 0).findViewById(ViewIds2.dateHeader)).getText().toString());
        assertEquals(today.getAbsolutePath(), ((RecentDao.RecentItem) rows.get(1)).path);
        assertEquals(AppUtils.getNextDayStart(now - 2 * DAY), rows.get(2));
        assertEquals(url, ((RecentDao.RecentItem) rows.get(3)).path);
        // The missing file's row left the store too.
        assertEquals(2, new RecentDao(recent).getRecentItems(100).size());
    }

    /**
     * Positions are 0 today's header, 1 again.mp4, 2 the header for three days back and 3 old.mp4.
     */
    @Test
    public void aTodaysCastReplaysOnTheTvAndAnOlderOneAsksForPremium() throws Exception {
        ActivityController<MainActivity> main = startApp();
        File video = file("again.mp4", 5000);
        recent(video.getAbsolutePath(), "video/mp4", now);
        recent(file("old.mp4", 100).getAbsolutePath(), "video/mp4", now - 3 * DAY);
        // Connects MainActivity to the test TV so a click can cast instead of asking for a device.
        connect(main.get());
        RecentVideoActivity recent = openRecent(main.get());
        // The row from three days back does not cast; it starts the paywall activity checked
        // below.
        row(recent, 3).performClick();
        idle();
        Intent premium = Shadows.shadowOf(recent).getNextStartedActivity();
        // The paywall (PremiumActivity while the "ab_iap" switch is off).
        assertTrue(premium.getComponent().getClassName().startsWith(PremiumActivity.class.getName()));
        // Today's row casts: ControlActivity starts and the TV loads the file, whose name
        // loadedName() reports.
        row(recent, 1).performClick();
        idle();
        next(recent, ControlActivity.class);
        waitFor(() -> tv.getLoadedUrl() != null);
        assertEquals("again.mp4", loadedName());
    }

    /**
     * Clearing needs a confirmation: the menu item opens an AlertDialog and only its positive
     * button empties the list and the store.
     */
    @Test
    public void clearEmptiesTheListAndTheStore() throws Exception {
        ActivityController<MainActivity> main = startApp();
        recent(file("a.mp4", 100).getAbsolutePath(), "video/mp4", now);
        RecentVideoActivity recent = openRecent(main.get());
        Shadows.shadowOf(recent).clickMenuItem(ViewIds2.actionClear);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(rows(recent).isEmpty());
        // With no rows left, the empty view is shown.
        assertEquals(View.VISIBLE, recent.findViewById(ViewIds2.emptyView).getVisibility());
        assertTrue(new RecentDao(recent).getRecentItems(100).isEmpty());
    }

    /**
     * Positions are 0 today's header, 1 keep.mp4, 2 yesterday's header and 3 drop.mp4, whose
     * overflow menu offers delete behind a confirmation dialog.
     */
    @Test
    public void deletingTheFileRemovesItsRowAndEmptyDay() throws Exception {
        ActivityController<MainActivity> main = startApp();
        File keep = file("keep.mp4", 100);
        File drop = file("drop.mp4", 100);
        recent(keep.getAbsolutePath(), "video/mp4", now);
        recent(drop.getAbsolutePath(), "video/mp4", now - DAY);
        RecentVideoActivity recent = openRecent(main.get());
        row(recent, 3).findViewById(ViewIds2.more).performClick();
        MediaTestKit.pickPopupItem(ViewIds2.delete);
        MediaTestKit.pressDialog(DialogInterface.BUTTON_POSITIVE);
        // Two rows remain because yesterday's header goes with its only item.
        waitFor(() -> rows(recent).size() == 2);
        assertFalse(drop.exists());
        assertTrue(keep.exists());
        // What is left is today's header followed by the kept file's row.
        assertEquals(Arrays.asList(AppUtils.getNextDayStart(now), keep.getAbsolutePath()),
                Arrays.asList(rows(recent).get(0), ((RecentDao.RecentItem) rows(recent).get(1)).path));
        // The deleted file's row is also gone from the store, leaving only the kept one.
        assertEquals(1, new RecentDao(recent).getRecentItems(100).size());
    }
}
