package app.cast.media;

import android.content.Intent;

import app.media.AudioItem;

/**
 * Run on the I/O executor: reads the file's duration into the item and opens the player
 * (FileSelectFragment.callLaunchPlayerLocal).
 */
public final class PlayAudioTask implements Runnable {
    private final FileSelectFragment fragment;
    private final AudioItem item;
    private final Intent intent;

    public PlayAudioTask(FileSelectFragment fragment, AudioItem item, Intent intent) {
        this.fragment = fragment;
        this.item = item;
        this.intent = intent;
    }

    @Override
    public void run() {
        FileSelectFragment.callLaunchPlayerLocal(fragment, item, intent);
    }
}
