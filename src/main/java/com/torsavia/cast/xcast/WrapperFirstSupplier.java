package com.torsavia.cast.xcast;

import functions.Producer;

/**
 * Producer that returns CastCallbacks.firstValue for the CastCallbacks instance captured at
 * construction.
 */
public final class WrapperFirstSupplier implements Producer {
    public final CastCallbacks callbacks;

    public WrapperFirstSupplier(CastCallbacks castCallbacks) {
        this.callbacks = castCallbacks;
    }

    @Override
    public final Object invoke() {
        return CastCallbacks.firstValue(this.callbacks);
    }
}
