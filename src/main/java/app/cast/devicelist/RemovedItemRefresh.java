package app.cast.devicelist;

import app.cast.list.DeviceAdapter;

/** Posted after a device was removed: redraws the device list. */
public final class RemovedItemRefresh implements Runnable {
    private final DeviceAdapter adapter;

    public RemovedItemRefresh(DeviceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        DeviceListFragment.Companion.refreshAdapterView(adapter);
    }
}
