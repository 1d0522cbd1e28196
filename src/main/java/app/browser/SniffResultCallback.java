/*
 * ResultCallback that captures a VideoUrlResolver, a start time and a pending-URL list when it is
 * built. On each result it calls VideoUrlResolver.startResolve with those three values, then the
 * status and result Vector.
 */
package app.browser;

import java.util.ArrayList;
import java.util.Vector;

public final class SniffResultCallback implements ResultCallback {

    public final VideoUrlResolver task;

    public final Long startTime;

    public final ArrayList pendingUrls;

    public SniffResultCallback(VideoUrlResolver task, Long startTime, ArrayList pendingUrls) {
        this.task = task;
        this.startTime = startTime;
        this.pendingUrls = pendingUrls;
    }

    @Override
    public final void onResult(ResultCallback.ResultStatus status, Vector vector) {
        VideoUrlResolver.startResolve(
                this.task,
                this.startTime,
                this.pendingUrls,
                status,
                vector
        );
    }

}
