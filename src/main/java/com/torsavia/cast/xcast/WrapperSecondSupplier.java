package com.torsavia.cast.xcast;

import functions.Producer;

/**
 * Producer that returns CastCallbacks.secondValue for the CastCallbacks instance captured at
 * construction.
 */
public final class WrapperSecondSupplier implements Producer {
    public final CastCallbacks callbacks;

    public WrapperSecondSupplier(CastCallbacks castCallbacks) {
        this.callbacks = castCallbacks;
    }

    @Override
    public final Object invoke() {
        return CastCallbacks.secondValue(this.callbacks);
    }
}
