/*
 * Kotlin Function0 whose invoke returns whatever ConvertPremiumDialog.showPrice produces for the
 * captured dialog. This lets it be passed wherever a no-argument Kotlin function is expected.
 */
package com.torsavia.cast.xcast;

public final class HostValueSupplier implements kotlin.jvm.functions.Function0 {
    public final ConvertPremiumDialog host;

    public HostValueSupplier(ConvertPremiumDialog convertPremiumDialog) {
        this.host = convertPremiumDialog;
    }

    @Override
    public final Object invoke() {
        return ConvertPremiumDialog.showPrice(this.host);
    }
}
