package com.torsavia.cast.xcast;

import static com.torsavia.cast.xcast.CastTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.cast.devicelist.PlaylistManager2;
import app.cast.playback.CastManager;
import app.cast.playback.PlayModeController;
import app.cast.playback.PlaylistDialog;

@RunWith(RobolectricTestRunner.class)
public class CastQueueTest {
    private java.net.ServerSocket silent;

    @After
    public void tearDown() throws Exception {
        // Closes the silent socket first to free its port; stop() then destroys the service, stops
        // the TV, resets CastManager and clears the app context fields.
        if (silent != null) silent.close();
        stop();
    }

    /**
     * Reads the queue from the global playlist rather than from the dialog, so the checks follow
     * the model that the dialog edits.
     */
    private static String queued(int index) {
        return new File(PlaylistManager2.getInstance().getItem(index).getPath()).getName();
    }

    @Test
    public void theQueueDialogReordersRemovesSwitchesModeAndCastsATappedItem() throws Exception {
        ControlActivity control = castThree();
        control.findViewById(R.id.op_btn_repeat_list).performClick();
        idle();
        PlaylistDialog dialog = (PlaylistDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(ViewIds2.playlist_recycler);
        // Robolectric does no layout pass here, so the list is measured at 1080 wide and at most
        // 1920 tall and then laid out; without this the view holders and row heights used below
        // would not exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("3", ((TextView) dialog.findViewById(ViewIds2.playlist_count)).getText().toString());
        // Drag the first row below the second by its handle.
        String a = queued(0), b = queued(1);
        View handle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds2.reorderHandle);
        int h = list.getChildAt(0).getHeight();
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // If rows are h tall, the drag runs down the handle's centre from h/2 to 1.6h, past row
        // 1's middle at 1.5h; with h = 100 that is 50 to 160 px, so rows 0 and 1 trade places.
        drag(list, x, h / 2f, h * 1.6f);
        // Joining the two names checks both positions at once: with a.mp4 then b.mp4 before the
        // drag, this expects "b.mp4a.mp4".
        assertEquals(b + a, queued(0) + queued(1));
        // Remove the last row.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds2.removeButton).performClick();
        // The third row is removed, and the model, the count label and the first two rows must all
        // agree afterwards.
        assertEquals(2, PlaylistManager2.getInstance().getPlaylist().size());
        assertEquals("2", ((TextView) dialog.findViewById(ViewIds2.playlist_count)).getText().toString());
        assertEquals(b + a, queued(0) + queued(1));
        // The mode button goes from loop all to shuffle.
        dialog.findViewById(ViewIds2.mode_button).performClick();
        assertEquals(PlayModeController.RepeatMode.SHUFFLE, CastManager.getInstance().getRepeatMode());
        assertEquals(control.getString(StringIds.shuffle), ((TextView) dialog.findViewById(ViewIds2.mode_text)).getText().toString());
        // Tapping a row casts it and closes the dialog.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> b.equals(loadedName()));
        assertTrue(!dialog.isShowing());
    }

    /**
     * Puts three 2000-byte videos in the fake MediaStore, connects and casts the first one, and
     * returns only once the TV has loaded the file at queue position 0, so the queue is in place
     * before the dialog is opened.
     */
    private static ControlActivity castThree() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_VIDEO");
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) addVideo(file(name, 2000));
        connect(main.get());
        ControlActivity control = CastControlTest.castFirstVideo(main.get()).get();
        waitFor(() -> queued(0).equals(loadedName()));
        return control;
    }

    /**
     * Sends one down event, ten moves 16 ms apart in event time and an up at 200 ms, all at column
     * x; from 50 to 160 the moves land at 61, 72, up to 160. idle() then lets work posted by the
     * drop run before the caller checks the queue.
     */
    private static void drag(RecyclerView list, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    @Test
    public void aLoadWithNoAnswerAsks15sAfterTheRetryAndGivingUpShowsTheCastFailDialog() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> main = startApp("android.permission.READ_MEDIA_VIDEO");
        addVideo(file("clip.mp4", 2000));
        connect(main.get());
        // The TV takes the request and never answers.
        int port = tv.getPort();
        tv.stop();
        // With the TV stopped, a plain ServerSocket with backlog 50 on its port lets the OS
        // complete connections that nobody ever reads or answers, so the load request hangs.
        silent = new java.net.ServerSocket(port, 50, java.net.InetAddress.getLoopbackAddress());
        ControlActivity control = CastControlTest.castFirstVideo(main.get()).get();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The one retry at 5 s starts the 15 s over.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals("", message());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(control.getString(R.string.dialog_convert), message());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button declines conversion; the new top dialog must be a showing
        // AlertDialog that holds the app's dialog_message_text view.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog fail = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(fail.isShowing());
        assertTrue(fail.findViewById(R.id.dialog_message_text) != null);
    }

    /** The message of the dialog on top, or "" when it has none. */
    private static String message() {
        // Reads the standard AlertDialog message view; a missing, non-text or hidden view counts
        // as no message.
        View m = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return m instanceof TextView && m.getVisibility() == View.VISIBLE ? ((TextView) m).getText().toString() : "";
    }
}
