/*
 * Robolectric test of search within local media. MainActivity's list page is opened from a home
 * tile, and the search control in row 0 starts SearchActivity, whose intent is replayed into a
 * real activity. Queries are typed into its input, and results waits for the adapter to swap its
 * item list. Tapping a result must open ControlActivity with that file and queue all the shown
 * results in PlaylistManager2.
 */
package app.cast.media;

import static app.cast.media.MediaTestKit.page;
import static app.cast.media.MediaTestKit.settle;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavia.cast.core.tv.StandInTv;
import com.torsavia.cast.xcast.ControlActivity;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.SearchActivity;
import com.torsavia.cast.xcast.ViewIds2;

import java.io.File;

import app.cast.devicelist.PlaylistManager2;
import app.cast.list.BaseListAdapter;
import app.media.MediaItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {
    @org.junit.Rule public final org.junit.rules.TestRule fresh = MediaTestKit.freshApp();

    /**
     * Returns a running SearchActivity started from the given tile. It waits until the adapter
     * holds more than one row, meaning at least one media row besides row 0, and until row 0 is
     * bound. It clicks row 0's search button and builds the activity from the intent MainActivity
     * started.
     */
    private static SearchActivity searchFrom(int tile) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tile).performClick();
        RecyclerView list = page(main).getView().findViewById(ViewIds2.recyclerView);
        settle(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds2.search).performClick();
        Intent asked = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), asked.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, asked).setup().get();
    }

    /**
     * Types the query and waits until adapter.getItems() returns a different object than before,
     * so it depends on each search replacing the item list. If no new list appears, settle gives
     * up after about 3 s and the adapter is returned unchanged.
     */
    private static BaseListAdapter results(SearchActivity s, String query) throws Exception {
        RecyclerView list = s.findViewById(com.torsavia.cast.xcast.R.id.results_list);
        BaseListAdapter adapter = (BaseListAdapter) list.getAdapter();
        Object before = adapter.getItems();
        ((EditText) s.findViewById(com.torsavia.cast.xcast.R.id.search_input)).setText(query);
        settle(() -> adapter.getItems() != before);
        return adapter;
    }

    @Test
    public void titleSearchFindsVideosAndTapCastsTheResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        MediaStoreRows.install();
        File root = app.getExternalFilesDir(null);
        // Holiday Cat.mp4 and cats2.mkv contain "cat" in any case, dog.mp4 does not, and the audio
        // row is type 2; "CAT" must therefore find exactly two entries.
        MediaStoreRows.add(new File(root, "Movies/Holiday Cat.mp4"), 3, "video/mp4", 1000, 1000_000L);
        MediaStoreRows.add(new File(root, "Movies/cats2.mkv"), 3, "video/x-matroska", 1000, 2000_000L);
        MediaStoreRows.add(new File(root, "Movies/dog.mp4"), 3, "video/mp4", 1000, 3000_000L);
        MediaStoreRows.add(new File(root, "Music/cat song.mp3"), 2, "audio/mpeg", 1000, 3000_000L);
        StandInTv tv = MediaTestKit.connectTv();
        try {
            SearchActivity s = searchFrom(ViewIds2.videoEntry);
            BaseListAdapter found = results(s, "CAT");
            assertEquals(2, found.getItemCount());
            assertEquals(0, results(s, "zebra").getItemCount());
            // A query of only spaces must give no results, not the full list.
            assertEquals(0, results(s, "  ").getItemCount());
            found = results(s, "cat");
            RecyclerView list = s.findViewById(com.torsavia.cast.xcast.R.id.results_list);
            settle(() -> list.findViewHolderForAdapterPosition(1) != null);
            // Tapping result 1 must send that same item's path to ControlActivity, and the
            // playlist must then hold both results.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent started = Shadows.shadowOf(s).getNextStartedActivity();
            assertEquals(ControlActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(((MediaItem) found.getItem(1)).getPath(), ((MediaItem) started.getSerializableExtra("data")).getPath());
            assertEquals(2, PlaylistManager2.getInstance().getPlaylist().size());

            // A second search is started from the audio tile, where "song" must match the single
            // audio row.
            SearchActivity tags = searchFrom(ViewIds2.audioEntry);
            assertEquals(1, results(tags, "song").getItemCount());
        } finally {
            tv.stop();
        }
    }
}
