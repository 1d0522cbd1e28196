// Stand-in for the TV device library (Connect SDK API under com.torsavia.cast.core): TV volume, 0.0 to 1.0.
package com.torsavia.cast.core.service.capability;

import com.torsavia.cast.core.service.capability.listeners.ResponseListener;

public interface VolumeControl {
    interface VolumeListener extends ResponseListener<Float> {}

    void setVolume(float volume, ResponseListener<Object> listener);

    void getVolume(VolumeListener listener);

    void subscribeVolume(VolumeListener listener);
}
