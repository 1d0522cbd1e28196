/*
 * Robolectric tests of the local video player path. The first test adds two videos, opens the list
 * from the home tile and picks play-on-phone from a row's popup menu. It then replays the captured
 * intent into a real PlayerActivity, with a TV connected through MediaTestKit.connectTv. From
 * there the cast button and the dialog's positive button must hand the chosen file to
 * ControlActivity and finish the player. The second test checks that a player started with a bare
 * intent finishes at once.
 */
package app.cast.media;

import static app.cast.media.MediaTestKit.page;
import static app.cast.media.MediaTestKit.settle;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavia.cast.core.tv.StandInTv;
import com.torsavia.cast.xcast.ControlActivity;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.ViewIds2;
import com.torsavia.xplayer.activities.PlayerActivity;

import java.io.File;
import java.util.ArrayList;

import app.cast.devicelist.RecentDao;
import app.media.MediaItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import playlist.PlaybackItem;

@RunWith(RobolectricTestRunner.class)
public class LocalPlayerTest {
    @org.junit.Rule public final org.junit.rules.TestRule fresh = MediaTestKit.freshApp();

    @Test
    public void playOnPhoneOpensThePlayerWithTheListThenCastsFromIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO");
        MediaStoreRows.install();
        File root = app.getExternalFilesDir(null);
        // Of the two videos, first has a modified time of 2,000,000 ms and second 1,000,000 ms;
        // the assertions below expect second at list index 1 and at adapter row 2, one row past
        // position 0.
        MediaStoreRows.add(new File(root, "Movies/first.mp4"), 3, "video/mp4", 1000, 2000_000L);
        File second = MediaStoreRows.add(new File(root, "Movies/second.mp4"), 3, "video/mp4", 1000, 1000_000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds2.videoEntry).performClick();
        RecyclerView list = page(main).getView().findViewById(ViewIds2.recyclerView);
        // Row 2 is the second video; its more button opens the popup that pickPopupItem reads.
        MediaTestKit.row(list, 2).findViewById(ViewIds2.more).performClick();
        MediaTestKit.pickPopupItem(ViewIds2.playOnPhone);
        Intent asked = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), asked.getComponent().getClassName());
        // The int extra must be 1, matching second's index in the two-item list checked below; the
        // string extra only has to be present.
        assertEquals(1, asked.getIntExtra("usk31vfX", -1));
        assertNotNull(asked.getStringExtra("nfm4Tugj"));
        ArrayList<PlaybackItem> items = (ArrayList<PlaybackItem>) asked.getSerializableExtra("hyfaY85R");
        assertEquals(2, items.size());
        assertEquals(second.getAbsolutePath(), items.get(1).path);

        // The TV is connected before the player is built so the cast button finds a connected
        // device; the finally block stops it even when an assertion fails.
        StandInTv tv = MediaTestKit.connectTv();
        try {
            PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, asked).setup().get();
            assertFalse(player.isFinishing());
            android.view.ViewGroup decor = (android.view.ViewGroup) player.getWindow().getDecorView();
            // The topmost child of the decor view must be a PulseLoadingView.
            assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof app.cast.ui.PulseLoadingView);
            assertNotNull(player.findViewById(ViewIds2.guideIconStart));
            // Opening the player must have stored second's path through RecentDao.
            assertEquals(second.getAbsolutePath(), new RecentDao(app).findByPath(second.getAbsolutePath()).path);
            player.findViewById(ViewIds2.castButton).performClick();
            // Confirms the dialog the cast button shows.
            MediaTestKit.pressDialog(DialogInterface.BUTTON_POSITIVE);
            Intent cast = Shadows.shadowOf(player).getNextStartedActivity();
            assertEquals(ControlActivity.class.getName(), cast.getComponent().getClassName());
            assertEquals(second.getAbsolutePath(), ((MediaItem) cast.getSerializableExtra("data")).getPath());
            // Handing playback to ControlActivity must also finish the player.
            assertTrue(player.isFinishing());
        } finally {
            tv.stop();
        }
    }

    @Test
    public void anEmptyListClosesThePlayer() {
        // The intent carries no extras and so no items, and the player must finish during setup.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)).setup().get();
        assertTrue(player.isFinishing());
    }
}
