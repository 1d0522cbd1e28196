package com.torsavia.cast.xcast;

public final class HostValueSupplier implements J8.a_2 {
    public final ConvertPremiumDialog host;

    public HostValueSupplier(ConvertPremiumDialog convertPremiumDialog) {
        this.host = convertPremiumDialog;
    }

    /**
     * Each call returns what ConvertPremiumDialog.showPrice yields for the host.
     */
    @Override
    public final Object b() {
        return ConvertPremiumDialog.showPrice(this.host);
    }
}
