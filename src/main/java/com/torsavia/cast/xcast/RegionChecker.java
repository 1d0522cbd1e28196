package com.torsavia.cast.xcast;

import app.cast.devicelist.DeviceWindowFragment;

public final class RegionChecker implements J8.l_2 {
    public RegionChecker() {
    }

    @Override
    public final Object i(Object obj) {
        // Casts the argument to DeviceWindowFragment, so any other type throws ClassCastException.
        return BrowserActivity.forwardConfigureDialog((DeviceWindowFragment) obj);
    }
}
