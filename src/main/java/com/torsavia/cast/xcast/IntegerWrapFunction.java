/*
 * Maps an Integer argument through CastCallbacks.wrapInteger; any other argument type fails the
 * cast.
 */
package com.torsavia.cast.xcast;

import functions.Mapper;

public final class IntegerWrapFunction implements Mapper {
    @Override
    public final Object invoke(Object obj) {
        return CastCallbacks.wrapInteger((Integer) obj);
    }
}
