package app.cast.media;

import android.content.Intent;

import app.media.MediaItem;

/**
 * Run on the I/O executor: reads the file's duration into the item and opens the player
 * (FileSelectFragment.callLaunchPlayerCast).
 */
public final class PlayVideoTask implements Runnable {
    private final FileSelectFragment fragment;
    private final MediaItem item;
    private final Intent intent;

    public PlayVideoTask(FileSelectFragment fragment, MediaItem item, Intent intent) {
        this.fragment = fragment;
        this.item = item;
        this.intent = intent;
    }

    @Override
    public void run() {
        FileSelectFragment.callLaunchPlayerCast(fragment, item, intent);
    }
}
