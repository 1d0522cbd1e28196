/*
 * Kotlin Function1 that casts its argument to DeviceWindowFragment and returns
 * BrowserActivity.forwardConfigureDialog's result; any other argument type throws
 * ClassCastException.
 */
package com.torsavia.cast.xcast;

import app.cast.devicelist.DeviceWindowFragment;

public final class RegionChecker implements kotlin.jvm.functions.Function1 {
    public RegionChecker() {
    }

    @Override
    public final Object invoke(Object obj) {
        return BrowserActivity.forwardConfigureDialog((DeviceWindowFragment) obj);
    }
}
