package com.torsavia.cast.xcast;

import functions.Mapper;
import tasks.SuccessListener;

/**
 * Success listener that hands each result, together with the captured Mapper, to
 * CastCallbacks.forwardSuccess.
 */
public final class SuccessForwarder implements SuccessListener {
    public final Mapper function;

    public SuccessForwarder(Mapper function) {
        this.function = function;
    }

    @Override
    public final void onSuccess(Object obj) {
        CastCallbacks.forwardSuccess(this.function, obj);
    }
}
