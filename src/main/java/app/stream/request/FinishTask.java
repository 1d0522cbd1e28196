/*
 * Runnable that, when run, passes its stored callback to VideoSource.deliverResult so the owner
 * reports its current results.
 */
package app.stream.request;

import app.browser.ResultCallback;

public final class FinishTask implements Runnable {
    public final VideoSource owner;
    public final ResultCallback callback;

    public FinishTask(VideoSource videoSource, ResultCallback resultCallback) {
        this.owner = videoSource;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        VideoSource.deliverResult(this.owner, this.callback);
    }
}
