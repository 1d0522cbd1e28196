package com.torsavia.cast.xcast;

import static com.torsavia.cast.xcast.CastTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavia.cast.core.tv.StandInSubtitleService;
import com.torsavia.cast.core.tv.StandInTv;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import android.os.Looper;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.cast.connect.ServerConfig;
import app.cast.playback.CastManager;
import app.cast.playback.LocalServerMedia;
import app.cast.playback.PlayModeController;
import app.cast.devicelist.PlaylistManager;
import app.cast.devicelist.PlaylistManager2;
import app.cast.devicelist.RecentDao;
import app.concurrent.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class CastControlTest {
    /**
     * Started only by the online search test and null otherwise, which is why tearDown checks it.
     */
    private StandInSubtitleService subtitles;

    @After
    public void tearDown() {
        stop();
        if (subtitles != null) subtitles.stop();
        System.clearProperty("xcast.subtitle.url");
    }

    /**
     * Opens the video list, taps its first entry and returns the control screen that opens.
     */
    static ActivityController<ControlActivity> castFirstVideo(MainActivity main) {
        return openAndTapFirst(main, ViewIds2.videoEntry, ControlActivity.class);
    }

    @Test
    public void localVideoReachesTheTvAsAUrlOnTheLocalServer() throws Exception {
        ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_VIDEO");
        File video = file("clip.mp4", 5000);
        addVideo(video);
        connect(main.get());
        castFirstVideo(main.get());
        // A status above zero means the TV has fetched the URL; 206 shows that it fetched with a
        // range.
        waitFor(() -> tv.getMediaFetchStatus() > 0);
        String url = tv.getLoadedUrl();
        // The TV receives a URL on the loopback address and the configured port, not a file path.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + ServerConfig.port + "/"));
        assertEquals(206, tv.getMediaFetchStatus());
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Range", "bytes=100-199");
        byte[] got;
        try (InputStream in = c.getInputStream()) {
            got = in.readAllBytes();
        }
        assertEquals(206, c.getResponseCode());
        assertEquals("bytes 100-199/5000", c.getHeaderField("Content-Range"));
        byte[] want = new byte[100];
        // The expected bytes assume the test file holds offset % 251 at each offset, so bytes 100
        // to 199 are the values 100 to 199.
        for (int i = 0; i < 100; i++) want[i] = (byte) ((100 + i) % 251);
        assertArrayEquals(want, got);
        assertEquals(StandInTv.State.PLAYING, tv.getState());
        // A suffix range gives the last bytes; a range past the end is refused.
        c = (HttpURLConnection) new URL(url).openConnection();
        // A suffix of 10 on 5000 bytes gives the last ten, 4990 to 4999.
        c.setRequestProperty("Range", "bytes=-10");
        assertEquals(206, c.getResponseCode());
        assertEquals("bytes 4990-4999/5000", c.getHeaderField("Content-Range"));
        c = (HttpURLConnection) new URL(url).openConnection();
        // Starting at 5000 is past the last byte, 4999, so the server answers 416.
        c.setRequestProperty("Range", "bytes=5000-");
        assertEquals(416, c.getResponseCode());
        // A file beside it that was never cast is not served.
        File other = file("other.mp4", 10);
        // This URL is built the same way as a cast URL, but the file was never registered, so the
        // server's lookup fails with 404.
        c = (HttpURLConnection) new URL(LocalServerMedia.buildLocalUrl(LocalServerMedia.toServerPath(other.getPath()))).openConnection();
        assertEquals(404, c.getResponseCode());
    }

    @Test
    public void pauseSeekAndVolumeReachTheTv() throws Exception {
        ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_VIDEO");
        addVideo(file("clip.mp4", 5000));
        connect(main.get());
        ControlActivity control = castFirstVideo(main.get()).get();
        waitFor(() -> tv.getState() == StandInTv.State.PLAYING);
        waitFor(() -> CastManager.getInstance().isPlaying());
        // op_btn_play toggles, so this first click pauses the TV.
        control.findViewById(R.id.op_btn_play).performClick();
        waitFor(() -> tv.getState() == StandInTv.State.PAUSED);
        // The forward button moves the position at least ten seconds ahead.
        control.findViewById(R.id.op_btn_forward_side).performClick();
        waitFor(() -> tv.getCommands().contains("SOAP Seek"));
        assertTrue(tv.getPositionMs() >= 10000);
        // Waits until the phone knows the TV volume is 50, so the single step is measured from a
        // known value.
        waitFor(() -> CastManager.getInstance().getVolume() == 50);
        control.findViewById(R.id.op_btn_volume_pluse).performClick();
        waitFor(() -> tv.getVolume() == 51);
        // The notification's play/pause button resumes, its stop button stops.
        control.findViewById(R.id.op_btn_play).performClick();
        waitFor(() -> tv.getState() == StandInTv.State.PLAYING && CastManager.getInstance().isPlaying());
        android.app.NotificationManager nm = control.getSystemService(android.app.NotificationManager.class);
        // The notification must show exactly one entry whose first action reads Pause before its
        // actions are used.
        waitFor(() -> Shadows.shadowOf(nm).getAllNotifications().size() == 1
                && "Pause".contentEquals(Shadows.shadowOf(nm).getAllNotifications().get(0).actions[0].title));
        android.app.Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
        // actions[0] pauses and actions[1] stops.
        n.actions[0].actionIntent.send();
        waitFor(() -> tv.getState() == StandInTv.State.PAUSED);
        n.actions[1].actionIntent.send();
        waitFor(() -> tv.getState() == StandInTv.State.STOPPED);
    }

    @Test
    public void aShortTapOnVolumeUpStepsTheTvVolumeOnce() throws Exception {
        ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_VIDEO");
        addVideo(file("clip.mp4", 5000));
        connect(main.get());
        ControlActivity control = castFirstVideo(main.get()).get();
        waitFor(() -> CastManager.getInstance().isPlaying() && CastManager.getInstance().getVolume() == 50);
        android.view.View up = control.findViewById(R.id.op_btn_volume_pluse);
        // Sends a raw down and up pair, a short tap, rather than performClick.
        up.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        up.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> tv.getVolume() > 50);
        // Advancing the looper clock and then sleeping gives any further volume step time to
        // arrive, so a final value of 51 shows exactly one step.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        assertEquals(51, tv.getVolume());
    }

    @Test
    public void photoSlideshowCastsTheNextPhotoEveryFewSeconds() throws Exception {
        ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_IMAGES");
        addImage(file("a.jpg", 3000));
        addImage(file("b.jpg", 4000));
        connect(main.get());
        ControlActivity control = openAndTapFirst(main.get(), ViewIds2.photoEntry, ControlActivity.class).get();
        // The names come from the playlist order, not from the order in which addImage was called.
        String first = new File(PlaylistManager.getInstance().getItem(0).getPath()).getName();
        String second = new File(PlaylistManager.getInstance().getItem(1).getPath()).getName();
        waitFor(() -> first.equals(loadedName()) && tv.getMediaFetchStatus() == 206);
        assertEquals("image/jpeg", tv.getMimeType());
        control.findViewById(ViewIds2.playButton).performClick();
        // Advances the main-looper clock by five seconds, enough for the slideshow to move to the
        // next photo.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Stop only once the TV plays the second photo: a Stop sent before its Play would be undone by it.
        waitFor(() -> second.equals(loadedName()) && tv.getMediaFetchStatus() == 206 && tv.getState() == StandInTv.State.PLAYING);
        control.findViewById(ViewIds2.stopButton).performClick();
        waitFor(() -> tv.getState() == StandInTv.State.STOPPED);
    }

    @Test
    public void thePhotoScreenClosesWhenTheCastIsStoppedElsewhere() throws Exception {
        ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_IMAGES");
        addImage(file("a.jpg", 3000));
        connect(main.get());
        ControlActivity control = openAndTapFirst(main.get(), ViewIds2.photoEntry, ControlActivity.class).get();
        waitFor(() -> "a.jpg".equals(loadedName()) && tv.getMediaFetchStatus() == 206);
        // The stop comes through CastManager rather than the screen, and the activity must still
        // finish.
        CastManager.getInstance().stopPlayback(null);
        waitFor(control::isFinishing);
    }

    /** The file name of the queue item at this index. */
    private static String queued(int index) {
        return new File(PlaylistManager2.getInstance().getItem(index).getPath()).getName();
    }

    private static void tapAndWaitFor(ControlActivity control, int button, String name) {
        // Counts SetAVTransportURI commands before the tap and waits for a new one with the
        // expected name. This also detects a reload of the same item, as loop one does.
        int loads = loads();
        control.findViewById(button).performClick();
        waitFor(() -> loads() > loads && name.equals(loadedName()));
    }

    private static int loads() {
        return java.util.Collections.frequency(tv.getCommands(), "SOAP SetAVTransportURI");
    }

    @Test
    public void nextAndPreviousFollowTheRepeatMode() throws Exception {
        ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_VIDEO");
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) addVideo(file(name, 2000));
        connect(main.get());
        ControlActivity control = castFirstVideo(main.get()).get();
        waitFor(() -> queued(0).equals(loadedName()));
        // Loop all (the default): next, previous, and previous again wraps to the last.
        tapAndWaitFor(control, R.id.op_btn_next_side, queued(1));
        tapAndWaitFor(control, R.id.op_btn_pre_side, queued(0));
        tapAndWaitFor(control, R.id.op_btn_pre_side, queued(2));
        tapAndWaitFor(control, R.id.op_btn_next_side, queued(0));
        // The mode button goes on to shuffle, then loop one, which recasts the same item.
        control.findViewById(R.id.op_btn_repeat_mode).performClick();
        assertEquals(PlayModeController.RepeatMode.SHUFFLE, CastManager.getInstance().getRepeatMode());
        control.findViewById(R.id.op_btn_repeat_mode).performClick();
        // Loop one is stored as loop_index 0. Reading the default 1 would mean the preference was
        // never written.
        assertEquals(0, PrefStore.getInt("loop_index", 1));
        // Next under loop one recasts item 0, which tapAndWaitFor detects as a new load.
        tapAndWaitFor(control, R.id.op_btn_next_side, queued(0));
    }

    @Test
    public void aFinishedVideoAutoPlaysTheNextAndIsKeptInHistory() throws Exception {
        ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_VIDEO");
        addVideo(file("a.mp4", 2000), 3000);
        addVideo(file("b.mp4", 2000), 3000);
        connect(main.get());
        // A 3000 ms duration on the TV makes the first video end soon, which should move playback
        // on to the second.
        tv.setDurationMs(3000);
        castFirstVideo(main.get());
        waitFor(() -> queued(0).equals(loadedName()));
        String second = PlaylistManager2.getInstance().getItem(1).getPath();
        waitFor(() -> new File(second).getName().equals(loadedName()));
        // History is looked up by the file path of the second video.
        assertTrue(new RecentDao(main.get()).findByPath(second) != null);
    }

    @Test
    public void aPickedSrtSubtitleReachesTheTvAsVtt() throws Exception {
        ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_VIDEO");
        File video = file("clip.mp4", 2000);
        addVideo(video);
        // The subtitle sits beside the video with the same base name, in the folder the local file
        // list shows.
        java.nio.file.Files.writeString(new File(video.getParent(), "clip.srt").toPath(),
                "1\n00:00:01,000 --> 00:00:02,500\nHello, TV\n");
        connect(main.get());
        ControlActivity control = castFirstVideo(main.get()).get();
        waitFor(() -> "clip.mp4".equals(loadedName()));
        // The chooser's "local file" button, then the .srt in the video's folder.
        subtitleChooser(control, DialogInterface.BUTTON_NEGATIVE);
        android.widget.ListView files = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int srt = java.util.Arrays.asList(labels(files)).indexOf("clip.srt");
        files.performItemClick(null, srt, srt);
        String vtt = subtitleOnTheTv();
        // The SRT comma before milliseconds becomes a dot, and a WEBVTT header is added.
        assertTrue(vtt, vtt.startsWith("WEBVTT\n\n1\n00:00:01.000 --> 00:00:02.500\nHello, TV"));
        // Adding the subtitle reloads the same video, not another item.
        assertEquals("clip.mp4", loadedName());
        // "No subtitles" in the chooser: the TV reloads the video without one.
        control.findViewById(R.id.op_btn_subtitle).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(ViewIds2.idR3).performClick();
        waitFor(() -> tv.getSubtitleUrl() == null);
        assertEquals("clip.mp4", loadedName());
    }

    @Test
    public void theOnlineSearchSendsTheSubtitleMatchingTheTitleToTheTv() throws Exception {
        ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_VIDEO");
        addVideo(file("clip.mp4", 2000));
        subtitles = StandInSubtitleService.start();
        subtitles.pointSearchHere();
        // Only a non-matching title exists at first, so the first search finds nothing.
        subtitles.add("Other film.srt", "1\n00:00:01,000 --> 00:00:02,000\nNot this\n");
        connect(main.get());
        ControlActivity control = castFirstVideo(main.get()).get();
        waitFor(() -> "clip.mp4".equals(loadedName()));
        // The chooser's "online" button: nothing matches "clip" yet.
        subtitleChooser(control, DialogInterface.BUTTON_POSITIVE);
        String noResult = control.getString(StringIds.resIdLowerR3);
        waitFor(() -> noResult.equals(ShadowToast.getTextOfLatestToast()));
        // An empty search result leaves the TV without a subtitle.
        assertEquals(null, tv.getSubtitleUrl());
        // Once a file whose name contains "Clip" exists, the same search returns it.
        subtitles.add("Clip 2020.srt", "1\n00:00:03,000 --> 00:00:04,000\nFound online\n");
        subtitleChooser(control, DialogInterface.BUTTON_POSITIVE);
        String vtt = subtitleOnTheTv();
        assertTrue(vtt, vtt.startsWith("WEBVTT\n\n1\n00:00:03.000 --> 00:00:04.000\nFound online"));
    }

    /** Opens the control screen's subtitle chooser and taps one of its buttons. */
    private static void subtitleChooser(ControlActivity control, int button) {
        control.findViewById(R.id.op_btn_subtitle).performClick();
        // Idling lets the dialog appear before its button is looked up.
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** The text (text/vtt) at the subtitle URL the TV is given. */
    private static String subtitleOnTheTv() throws java.io.IOException {
        // Waits until the TV has a subtitle URL, then fetches it as the TV would.
        waitFor(() -> tv.getSubtitleUrl() != null);
        HttpURLConnection c = (HttpURLConnection) new URL(tv.getSubtitleUrl()).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertEquals("text/vtt", c.getContentType());
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static String[] labels(android.widget.ListView list) {
        String[] out = new String[list.getAdapter().getCount()];
        // Takes each adapter item's string form, so an entry's position can be found by its name.
        for (int i = 0; i < out.length; i++) out[i] = String.valueOf(list.getAdapter().getItem(i));
        return out;
    }

    @Test
    public void convertAsksAFreeUserToUpgradeAndLeavesTheTvAlone() throws Exception {
        ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_VIDEO");
        addVideo(file("clip.mkv", 2000));
        connect(main.get());
        ControlActivity control = castFirstVideo(main.get()).get();
        waitFor(() -> "clip.mkv".equals(loadedName()));
        // Loads are counted before the tap; an unchanged count shows the TV received no new media.
        int loads = loads();
        control.findViewById(R.id.convert_button).performClick();
        idle();
        // The upgrade dialog is shown under the empty tag, which is how it is found here.
        assertTrue(control.getSupportFragmentManager().findFragmentByTag("") instanceof ConvertPremiumDialog);
        assertEquals(loads, loads());
    }
}
