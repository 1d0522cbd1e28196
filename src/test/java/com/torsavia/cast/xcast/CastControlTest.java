package com.torsavia.cast.xcast;

import static com.torsavia.cast.xcast.CastTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavia.cast.core.tv.StandInTv;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.cast.connect.ServerConfig;
import app.cast.playback.CastManager;

@RunWith(RobolectricTestRunner.class)
public class CastControlTest {
    @After
    public void tearDown() {
        stop();
    }

    /** Opens the local video page and taps the first video, as a user would. */
    static ActivityController<ControlActivity> castFirstVideo(MainActivity main) {
        main.findViewById(ViewIds2.videoEntry).performClick();
        idle();
        RecyclerView list = main.findViewById(ViewIds2.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        return next(main, ControlActivity.class);
    }

    @Test
    public void localVideoReachesTheTvAsAUrlOnTheLocalServer() throws Exception {
        ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_VIDEO");
        File video = file("clip.mp4", 5000);
        addVideo(video);
        connect(main.get());
        castFirstVideo(main.get());
        waitFor(() -> tv.getMediaFetchStatus() > 0);
        String url = tv.getLoadedUrl();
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
        for (int i = 0; i < 100; i++) want[i] = (byte) ((100 + i) % 251);
        assertArrayEquals(want, got);
        assertEquals(StandInTv.State.PLAYING, tv.getState());
    }

    @Test
    public void pauseSeekAndVolumeReachTheTv() throws Exception {
        ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_VIDEO");
        addVideo(file("clip.mp4", 5000));
        connect(main.get());
        ControlActivity control = castFirstVideo(main.get()).get();
        waitFor(() -> tv.getState() == StandInTv.State.PLAYING);
        waitFor(() -> CastManager.getInstance().isPlaying());
        control.findViewById(R.id.op_btn_play).performClick();
        waitFor(() -> tv.getState() == StandInTv.State.PAUSED);
        control.findViewById(R.id.op_btn_forward_side).performClick();
        waitFor(() -> tv.getCommands().contains("SOAP Seek"));
        assertTrue(tv.getPositionMs() >= 10000);
        waitFor(() -> CastManager.getInstance().getVolume() == 50);
        control.findViewById(R.id.op_btn_volume_pluse).performClick();
        waitFor(() -> tv.getVolume() == 51);
    }
}
