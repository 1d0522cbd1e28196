package app.concurrent;

import android.media.MediaMetadataRetriever;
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
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            long millis = 0;
            try {
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                millis = value == null ? 0 : Long.parseLong(value);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            final String text = TimeUtils.formatDuration(millis);
            AppExecutors.getInstance().runOnMain(() -> textView.setText(text));
        });
    }
}
