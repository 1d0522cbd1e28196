/*
 * Robolectric tests that open MainActivity's file browser or video page, wait with settle until a
 * RecyclerView adapter has enough rows, then click rows and check the next page, a bound row's
 * text or the Intent that starts ControlActivity. Data is either real files written under
 * StorageDirs.rootPath or rows added through MediaStoreRows after install(). The fresh rule wraps
 * every test.
 */
package app.cast.media;

import static app.cast.media.MediaTestKit.page;
import static app.cast.media.MediaTestKit.row;
import static app.cast.media.MediaTestKit.settle;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavia.cast.core.tv.StandInTv;
import com.torsavia.cast.xcast.ControlActivity;
import com.google.android.material.navigation.NavigationView;
import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.R;
import com.torsavia.cast.xcast.ViewIds2;

import java.io.File;
import java.io.FileOutputStream;

import app.cast.list.BaseListAdapter;
import app.concurrent.StorageDirs;
import app.media.Folder;
import app.media.MediaItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {
    @org.junit.Rule public final org.junit.rules.TestRule fresh = MediaTestKit.freshApp();

    /**
     * Returns the list once its adapter exists and holds at least atLeast rows, so callers must
     * ask only for a count their data can reach.
     */
    private static RecyclerView listOf(Fragment f, int id, int atLeast) throws Exception {
        RecyclerView list = f.getView().findViewById(id);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast);
        return list;
    }

    /**
     * Reads the data object behind a row through BaseListAdapter.getItem, which serves File and
     * Folder rows alike.
     */
    private static Object item(RecyclerView list, int row) {
        return ((BaseListAdapter) list.getAdapter()).getItem(row);
    }

    @Test
    public void fileBrowserListsTheAppFolderThenItsFilesFoldersFirstAndCastsATappedVideo() throws Exception {
        // Builds a sub folder and two 16-byte files; only clip.mp4 should be listed, so notes.txt
        // checks that other files are left out.
        File root = new File(StorageDirs.rootPath);
        new File(root, "sub").mkdirs();
        for (String name : new String[]{"clip.mp4", "notes.txt"}) {
            try (FileOutputStream out = new FileOutputStream(new File(root, name))) { out.write(new byte[16]); }
        }
        // The TV is connected before the activity is built and stopped in finally, so a failed
        // assert still shuts it down.
        StandInTv tv = MediaTestKit.connectTv();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_files, 0);
            RecyclerView list = listOf(page(main), ViewIds2.recycler_view, 1);
            // The first page shows the app folder itself as its only needed row.
            assertEquals(root, item(list, 0));
            row(list, 0).performClick();
            Fragment folder = page(main);
            RecyclerView files = listOf(folder, ViewIds2.recycler_view, 2);
            // Exactly two rows, the folder before the video, and no row for notes.txt.
            assertEquals(2, files.getAdapter().getItemCount());
            assertEquals("sub", ((File) item(files, 0)).getName());
            assertEquals("clip.mp4", ((File) item(files, 1)).getName());
            row(files, 1).performClick();
            settle(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
            Intent started = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(ControlActivity.class.getName(), started.getComponent().getClassName());
            // ControlActivity must receive playing_type 1 and, under "data", a MediaItem with the
            // file's absolute path.
            assertEquals(1, started.getIntExtra("playing_type", 0));
            assertEquals(new File(root, "clip.mp4").getAbsolutePath(), ((MediaItem) started.getSerializableExtra("data")).getPath());
        } finally {
            tv.stop();
        }
    }

    /**
     * Binds one holder first to the video row and then to the folder row, and checks that the
     * folder's details are not overwritten by anything the earlier video bind finishes later.
     */
    @Test
    public void aFileRowBoundToAFolderKeepsTheFolderDetailsWhenTheVideoLoadsEnd() throws Exception {
        File root = new File(StorageDirs.rootPath);
        new File(root, "sub").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root, "clip.mp4"))) { out.write(new byte[16]); }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_files, 0);
        row(listOf(page(main), ViewIds2.recycler_view, 1), 0).performClick();
        RecyclerView files = listOf(page(main), ViewIds2.recycler_view, 2);
        RecyclerView.ViewHolder holder = files.findViewHolderForAdapterPosition(1);
        files.getAdapter().onBindViewHolder(holder, 1);
        files.getAdapter().onBindViewHolder(holder, 0);
        // The condition never holds, so settle uses its whole wait, which gives the first bind's
        // work time to finish before the check.
        settle(() -> false);
        // The empty sub folder reports "0 item".
        assertEquals("0 item", ((TextView) holder.itemView.findViewById(ViewIds2.detail)).getText().toString());
    }

    @Test
    public void allFoldersFromTheVideoListHeaderOpenOneFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted and MediaStoreRows is installed before MainActivity is built, so
        // the video page can query the rows.
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES");
        MediaStoreRows.install();
        File root = app.getExternalFilesDir(null);
        // Media type 3 marks video rows; the two videos differ in folder, duration and date.
        MediaStoreRows.add(new File(root, "Movies/a.mp4"), 3, "video/mp4", 9000, 1000_000L);
        MediaStoreRows.add(new File(root, "Camera/b.mp4"), 3, "video/mp4", 5000, 2000_000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds2.videoEntry).performClick();
        // Position 0 is a header, so three rows means the header plus both videos.
        RecyclerView videos = listOf(page(main), ViewIds2.recyclerView, 3);
        // The header's folderMore button opens the page that lists all folders.
        row(videos, 0).findViewById(ViewIds2.folderMore).performClick();
        Fragment all = page(main);
        assertTrue(all instanceof FolderFragment);
        RecyclerView folders = listOf(all, ViewIds2.recyclerView, 2);
        assertEquals(2, folders.getAdapter().getItemCount());
        String name = ((Folder) item(folders, 1)).getName();
        row(folders, 1).performClick();
        Fragment one = page(main);
        assertEquals(LocalMediaFragment.class, one.getClass());
        // Each folder holds one video, so two rows are the header plus that video, and item 0 is
        // the video.
        RecyclerView inner = listOf(one, ViewIds2.recyclerView, 2);
        MediaItem first = (MediaItem) item(inner, 0);
        // The video's parent directory must have the name of the tapped folder.
        assertEquals(name, new File(first.getPath()).getParentFile().getName());
    }
}
