package app.concurrent;

import android.widget.TextView;

import utils.TimeUtils;

/**
 * Reads a media file's duration off the main thread and writes it, formatted, into a row's text
 * view, unless the view has been bound to another file since (its tag holds the file's path).
 */
public class DurationLoader {
    private final TextView textView;
    private final String path;

    public DurationLoader(TextView textView, String path) {
        this.textView = textView;
        this.path = path;
        textView.setTag(path);
    }

    public void loadDuration() {
        AppExecutors.getInstance().executeIo(() -> {
            // An unreadable file (-1) shows as 00:00.
            final String text = TimeUtils.formatDuration(MediaUtils.getVideoDuration(path));
            AppExecutors.getInstance().runOnMain(() -> {
                if (path.equals(textView.getTag())) {
                    textView.setText(text);
                }
            });
        });
    }
}
