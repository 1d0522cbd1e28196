/*
 * Robolectric tests that drive MainActivity on the main looper and check where each action leads.
 * The home tiles swap fragments in the container, and back returns to home. The drawer, the
 * mirroring message and a view link start other activities, and a posted theme event changes the
 * activity's theme. The private helpers idle the main looper after each click, so posted fragment
 * transactions are committed before the container is read.
 */
package com.torsavia.cast.xcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.cast.media.HomeFragment;
import app.cast.media.IptvListFragment;
import app.cast.media.LocalPermissionFragment;
import app.cast.media.LocalVideoFragment;
import app.cast.media.MirrorFragment;
import app.cast.media.NewUserFragment;
import app.cast.media.PhotoListFragment;
import event.ThemeChangedEvent;
import theme.ThemeUtils;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs the tasks on the main looper that are due now; delayed tasks stay queued, which is why
     * the first test also advances the clock with idleFor.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads whichever fragment currently occupies the container, or null if none has been added.
     */
    private static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Clicks a tile and returns the page shown once the resulting transaction has run; without
     * idling first, the old page would still be returned.
     */
    private static Fragment tap(MainActivity activity, int tile) {
        activity.findViewById(tile).performClick();
        idle();
        return page(activity);
    }

    @Test
    public void eachTileOpensItsPageAndBackReturnsHome() {
        // Cleared preferences make this launch a first start, which the guide check below relies
        // on.
        PrefsReset.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // A first start lays the guide over the home page 5 s later.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // The guide is expected as the topmost child of the home page's root view, so it must be
        // the last child added.
        android.view.ViewGroup home = (android.view.ViewGroup) page(activity).getView();
        assertTrue(home.getChildAt(home.getChildCount() - 1) instanceof com.airbnb.lottie.LottieAnimationView);
        // Before the media permissions are granted, the video tile shows the permission page
        // rather than the video list.
        assertTrue(tap(activity, ViewIds2.videoEntry) instanceof LocalPermissionFragment);
        activity.onBackPressed();
        idle();
        assertTrue(page(activity) instanceof HomeFragment);

        // With these three permissions granted, each tile in the loop below reaches its own page
        // instead of the permission page.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
        // expected and tiles are parallel arrays where index i pairs a tile with the fragment
        // class it must open, so reordering one needs the same change in the other.
        Class<?>[] expected = {LocalVideoFragment.class, NewUserFragment.class, PhotoListFragment.class,
                MirrorFragment.class, IptvListFragment.class};
        int[] tiles = {ViewIds2.videoEntry, ViewIds2.audioEntry, ViewIds2.photoEntry, ViewIds2.screenMirroring, ViewIds2.iptvEntry};
        for (int i = 0; i < tiles.length; i++) {
            Fragment opened = tap(activity, tiles[i]);
            assertEquals(expected[i], opened.getClass());
            activity.onBackPressed();
            idle();
            assertTrue(page(activity) instanceof HomeFragment);
        }
        // Drops activity starts left over from setup, so the next getNextStartedActivity returns
        // the start caused by the following click.
        Shadows.shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(ViewIds2.moreOrDriveEntry).performClick();
        Intent drive = Shadows.shadowOf(activity).getNextStartedActivity();
        // This last tile does not swap fragments; it starts the browser activity and passes the
        // page address in the extra_url extra.
        assertEquals(BrowserActivity.class.getName(), drive.getComponent().getClassName());
        assertEquals("https://drive.google.com/drive/u/0/mobile/my-drive", drive.getStringExtra("extra_url"));
    }

    @Test
    public void mirroringOpensTheSystemCastSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mirroring page must be showing before its message view exists to be clicked.
        tap(activity, ViewIds2.screenMirroring);
        activity.findViewById(ViewIds2.messageText).performClick();
        // The system settings screen is started by its action name, not by an explicit component.
        assertEquals("android.settings.CAST_SETTINGS", Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theDrawerOpensAScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // performIdentifierAction fires the drawer item as if it were tapped, without opening the
        // drawer first.
        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aWebLinkOpensTheBrowserOnceAndNotAgainOnRotation() {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/clip"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        idle();
        assertEquals(1, browsersStarted());
        // Recreating replays the same launch intent, as on rotation; because browsersStarted
        // drains the queue, the zero counts only starts made after recreation, so the link is
        // handled just once.
        controller.recreate();
        idle();
        assertEquals(0, browsersStarted());
    }

    /**
     * Counts browser starts by draining the application's started-activity queue until it returns
     * null; other starts are consumed but not counted, so a start is never counted twice.
     */
    private static int browsersStarted() {
        int n = 0;
        for (Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            // Intents without an explicit component, such as implicit actions, are skipped rather
            // than dereferenced.
            if (i.getComponent() != null && BrowserActivity.class.getName().equals(i.getComponent().getClassName())) n++;
        }
        return n;
    }

    @Test
    public void aThemeChangeApplies() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ThemeUtils.setCurrentTheme(ThemeUtils.DARK);
        EventBus.getDefault().post(new ThemeChangedEvent());
        // Idling lets any work the event handler posts to the main looper run before the theme
        // resource is read.
        idle();
        assertEquals(R.style.AppTheme_Dark, ((ContextThemeWrapper) controller.get()).getThemeResId());
    }
}
