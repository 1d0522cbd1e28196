/*
 * Kotlin one-argument function that casts its input to Insets and returns what
 * PremiumActivityNew.onInsetsApplied gives for the stored activity.
 */
package com.torsavia.cast.xcast;

public final class PremiumResultMapper implements kotlin.jvm.functions.Function1 {

    public final PremiumActivityNew owner;

    public PremiumResultMapper(PremiumActivityNew owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        return PremiumActivityNew.onInsetsApplied(this.owner, (androidx.core.graphics.Insets) value);
    }
}
