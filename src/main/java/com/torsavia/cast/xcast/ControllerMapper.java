/*
 * Adapts the Mapper interface: invoking it with a DeviceWindowFragment calls
 * MainActivity.onDeviceSelected with the MediaItem captured at construction and returns that
 * result.
 */
package com.torsavia.cast.xcast;

import app.cast.playback.MediaItem;
import app.cast.devicelist.DeviceWindowFragment;
import functions.Mapper;

public final class ControllerMapper implements Mapper {
    public final MediaItem mediaEntry;

    public ControllerMapper(MediaItem controller) {
        this.mediaEntry = controller;
    }

    @Override
    public final Object invoke(Object obj) {
        return MainActivity.onDeviceSelected(this.mediaEntry, (DeviceWindowFragment) obj);
    }
}
