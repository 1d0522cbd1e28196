package com.torsavia.cast.xcast;

/**
 * Casts the value to b_2 and passes it, with the stored activity, to onInsetsApplied. Any other
 * type throws ClassCastException.
 */
public final class PremiumResultMapper implements J8.l_2 {

    public final PremiumActivityNew owner;

    public PremiumResultMapper(PremiumActivityNew owner) {
        this.owner = owner;
    }

    @Override
    public final Object i(Object value) {
        return PremiumActivityNew.onInsetsApplied(this.owner, (androidx.core.graphics.b_2) value);
    }
}
