package app.concurrent;

import android.widget.TextView;

import utils.TimeUtils;

/**
 * Reads a media file's duration off the main thread and writes it, formatted, into a row's text
 * view.
 */
public class DurationLoader {
    private final TextView textView;
    private final String path;

    public DurationLoader(TextView textView, String path) {
        this.textView = textView;
        this.path = path;
    }

    public void loadDuration() {
        AppExecutors.getInstance().executeIo(() -> {
            // An unreadable file (-1) shows as 00:00.
            final String text = TimeUtils.formatDuration(MediaUtils.getVideoDuration(path));
            AppExecutors.getInstance().runOnMain(() -> textView.setText(text));
        });
    }
}
