// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): starts media on the TV.
package com.torsavia.cast.core.service.capability;

import com.torsavia.cast.core.core.MediaInfo;
import com.torsavia.cast.core.service.capability.listeners.ResponseListener;
import com.torsavia.cast.core.service.sessions.LaunchSession;

public interface MediaPlayer {
    interface LaunchListener extends ResponseListener<MediaLaunchObject> {}

    interface MediaInfoListener extends ResponseListener<MediaInfo> {}

    class MediaLaunchObject {
        public LaunchSession launchSession;
        public MediaControl mediaControl;

        public MediaLaunchObject(LaunchSession launchSession, MediaControl mediaControl) {
            this.launchSession = launchSession;
            this.mediaControl = mediaControl;
        }
    }

    void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener);

    void displayImage(MediaInfo mediaInfo, LaunchListener listener);

    /** Told the MediaInfo of each media this player starts. */
    void subscribeMediaInfo(MediaInfoListener listener);
}
