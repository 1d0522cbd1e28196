/*
 * Adapts ResultCallback for one VideoUrlResolver: each status and item Vector is passed unchanged,
 * with that resolver, to VideoUrlResolver.YoutubeSettingsHandler.dispatchResult.
 */
package app.browser;

import java.util.Vector;

public final class ResultNotifier implements ResultCallback {

    public final VideoUrlResolver task;

    public ResultNotifier(VideoUrlResolver task) {
        this.task = task;
    }

    @Override
    public final void onResult(ResultCallback.ResultStatus status, Vector vector) {
        VideoUrlResolver.YoutubeSettingsHandler.dispatchResult(
                this.task,
                status,
                vector
        );
    }

}
