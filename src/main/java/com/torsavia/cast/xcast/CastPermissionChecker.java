/*
 * Adapts AppBootstrap.isAdsEnabled to EnabledChecker: it reports enabled exactly when that call
 * returns true.
 */
package com.torsavia.cast.xcast;

import provider.EnabledChecker;

public final class CastPermissionChecker implements EnabledChecker {
    @Override
    public final boolean isEnabled() {
        return AppBootstrap.isAdsEnabled();
    }
}
