// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): transport control of what plays on the TV.
package com.torsavia.cast.core.service.capability;

import com.torsavia.cast.core.service.capability.listeners.ResponseListener;

public interface MediaControl {
    enum PlayStateStatus { Unknown, Idle, Playing, Paused, Buffering, Finished, ERROR, COMPLETED, STOPPED }

    interface PlayStateListener extends ResponseListener<PlayStateStatus> {}

    interface DurationListener extends ResponseListener<Long> {}

    interface PositionListener extends ResponseListener<Long> {}

    void play(ResponseListener<Object> listener);

    void pause(ResponseListener<Object> listener);

    void stop(ResponseListener<Object> listener);

    void rewind(ResponseListener<Object> listener);

    void fastForward(ResponseListener<Object> listener);

    void seek(long positionMs, ResponseListener<Object> listener);

    void getDuration(DurationListener listener);

    void getPosition(PositionListener listener);

    /**
     * The library returns a subscription here for unsubscribing; this stub returns nothing.
     */
    void subscribePlayState(PlayStateListener listener);
}
