package app.cast.devicelist;

import app.cast.list.DeviceAdapter;

/** Posted after a device was added: redraws the device list. */
public final class DelayedAdapterRefresh implements Runnable {
    private final DeviceAdapter adapter;

    public DelayedAdapterRefresh(DeviceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        DeviceListFragment.Companion.refreshAdapter(adapter);
    }
}
