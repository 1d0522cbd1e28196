package app.concurrent;

import android.util.Pair;
import android.widget.TextView;

/**
 * Reads a video file's width and height off the main thread and writes "WxH" into a row's text
 * view; nothing is written when they can't be read or the view has been bound to another file since.
 */
public class ResolutionLoader {
    private final TextView textView;
    private final String path;

    public ResolutionLoader(TextView textView, String path) {
        this.textView = textView;
        this.path = path;
        textView.setTag(path);
    }

    public void loadResolution() {
        AppExecutors.getInstance().executeIo(() -> {
            Pair size = MediaUtils.getVideoDimensions(path);
            if (size != null) {
                final String text = size.first + "x" + size.second;
                AppExecutors.getInstance().runOnMain(() -> {
                    if (path.equals(textView.getTag())) {
                        textView.setText(text);
                    }
                });
            }
        });
    }
}
