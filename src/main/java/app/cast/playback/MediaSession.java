package app.cast.playback;

import android.os.Handler;
import android.os.Looper;

import app.cast.devicelist.PlaylistManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo slideshow on the TV: while playing, the next photo of the list is cast every few seconds
 * (after the last comes the first). It also carries the user's switch and stop marks for the
 * media being cast (CastManager.getSession).
 */
public class MediaSession {
    static final long SLIDE_INTERVAL_MS = 5000;

    private final List items;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing;
    private boolean released;
    private boolean userSwitched;
    private boolean userStopped;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (!playing || released) return;
            showNext();
            handler.postDelayed(this, SLIDE_INTERVAL_MS);
        }
    };

    public MediaSession(List list) {
        this.items = list == null ? new ArrayList() : new ArrayList(list);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (released || playing || items.isEmpty()) return;
        playing = true;
        handler.postDelayed(advance, SLIDE_INTERVAL_MS);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(advance);
    }

    public void release() {
        pause();
        released = true;
    }

    /** Casts the photo after the current one of PlaylistManager. */
    private void showNext() {
        PlaylistManager photos = PlaylistManager.getInstance();
        int next = photos.getCurrentIndex() + 1;
        if (next >= items.size() || next < 0) next = 0;
        MediaItem item = (MediaItem) items.get(next);
        photos.setCurrentItem(item);
        CastManager.getInstance().setCurrentMedia(new LocalServerMedia(item));
        CastManager.getInstance().startCast(new PlaybackCallback() {
            @Override
            public void onError(com.torsavia.cast.core.service.command.ServiceCommandError error) {
                pause();
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public boolean isUserSwitched() {
        return userSwitched;
    }

    public void setUserSwitched(boolean userSwitched) {
        this.userSwitched = userSwitched;
    }

    public boolean isUserStopped() {
        return userStopped;
    }

    public void setUserStopped(boolean userStopped) {
        this.userStopped = userStopped;
    }
}
