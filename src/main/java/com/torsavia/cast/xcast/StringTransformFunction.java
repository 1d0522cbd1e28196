/*
 * Adapts VideoResolver to a Kotlin Function1: invoke casts its argument to String and returns
 * VideoResolver.resolveSource for the stored owner, throwing ClassCastException for other types.
 */
package com.torsavia.cast.xcast;

import kotlin.jvm.functions.Function1;

public final class StringTransformFunction implements Function1 {
    public final VideoResolver owner;

    public StringTransformFunction(VideoResolver owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        return VideoResolver.resolveSource(owner, (String) value);
    }
}
