/*
 * Robolectric tests of the local media permission page opened from the home tiles. With the read
 * permission missing, a tile shows LocalPermissionFragment, which asks for the media permission. A
 * denial turns its action into an open-settings button, and a later grant followed by pause and
 * resume replaces the page with LocalVideoFragment. A recreated audio page must ask again for the
 * audio permission only, and a granted but empty MediaStoreRows table must show the empty view.
 */
package app.cast.media;

import static app.cast.media.MediaTestKit.page;
import static app.cast.media.MediaTestKit.settle;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalPermissionTest {
    @org.junit.Rule public final org.junit.rules.TestRule fresh = MediaTestKit.freshApp();

    @Test
    public void deniedThenGrantedInSettingsOpensTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider is installed before MainActivity is built, so the page's media queries are
        // answered from the MediaStoreRows table.
        MediaStoreRows.install();
        // One video row under Movies, so its bucket name is "Movies", with a modified time of
        // 1,000,000 ms.
        MediaStoreRows.add(new File(app.getExternalFilesDir(null), "Movies/a.mp4"), 3, "video/mp4", 1000, 1000_000L);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(ViewIds2.videoEntry).performClick();
        Fragment f = page(main);
        // No permission has been granted yet, so the video tile must open the permission page
        // rather than the list.
        assertTrue(f instanceof LocalPermissionFragment);
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains("android.permission.READ_MEDIA_VIDEO"));
        // Every requested permission must also be declared in the manifest, read here through
        // GET_PERMISSIONS, because Android denies undeclared permission requests.
        assertTrue(java.util.Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).containsAll(java.util.Arrays.asList(asked.requestedPermissions)));
        // The result array holds one PERMISSION_DENIED for each requested permission, so its
        // length matches the permission array as the framework would deliver it.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied(asked.requestedPermissions.length));
        // With an always-true condition, settle skips its wait loop and only runs its final idle,
        // flushing UI work posted by the denial.
        settle(() -> true);
        TextView action = f.getView().findViewById(ViewIds2.permissionAction);
        assertEquals(main.getString(StringIds.openSettings), action.getText().toString());
        action.performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", Shadows.shadowOf(main).getNextStartedActivity().getAction());

        // Granting through the shadow alone does not change the page; the pause and resume below
        // act like a return from the settings screen.
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO");
        c.pause().resume();
        // Polls for up to about 3 s (150 rounds of 20 ms) until the list page is shown and its
        // view exists.
        settle(() -> page(main) instanceof LocalVideoFragment && page(main).getView() != null);
        assertTrue(page(main) instanceof LocalVideoFragment);
    }

    @Test
    public void aRecreatedMusicPermissionPageStillAsksForAudio() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(ViewIds2.audioEntry).performClick();
        assertTrue(page(c.get()) instanceof LocalPermissionFragment);
        // recreate destroys and rebuilds the activity, so the restored fragment must issue a fresh
        // request, and that request must name READ_MEDIA_AUDIO alone.
        c.recreate();
        settle(() -> true);
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(c.get()).getLastRequestedPermission();
        assertEquals(java.util.Arrays.asList("android.permission.READ_MEDIA_AUDIO"), java.util.Arrays.asList(asked.requestedPermissions));
    }

    /**
     * Builds n PERMISSION_DENIED codes; for example, n = 1 gives {PERMISSION_DENIED}.
     */
    private static int[] denied(int n) {
        int[] r = new int[n];
        java.util.Arrays.fill(r, PackageManager.PERMISSION_DENIED);
        return r;
    }

    @Test
    public void noMediaShowsTheEmptyState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Audio access is granted up front, so the tile opens the list directly, and the table is
        // installed with no rows added.
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        MediaStoreRows.install();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(ViewIds2.audioEntry).performClick();
        Fragment f = page(main);
        View empty = f.getView().findViewById(ViewIds2.emptyView);
        // The empty view is looked up before waiting because the load may finish later; settle
        // polls until the view turns visible.
        settle(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
