package com.torsavia.cast.xcast;

import app.binding.PremiumPagerItemBinding;

import app.function.OnBindItemListener;

import app.model.ReviewItem;

/**
 * Adapts the untyped three-argument bind callback to PremiumActivityNew.forwardBindReviewItem.
 */
public final class PremiumResultForwarder implements OnBindItemListener {
    @Override
    public final Object onBindItem(Object o1, Object o2, Object o3) {
        // The casts require a binding, a ReviewItem and an Integer position in that order, or a
        // ClassCastException is thrown.
        return PremiumActivityNew.forwardBindReviewItem((PremiumPagerItemBinding) o1,
                (ReviewItem) o2, (Integer) o3);
    }
}
