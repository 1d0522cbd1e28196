/*
 * Adapts the untyped item-bind callback to PremiumActivityNew.forwardBindReviewItem by casting its
 * arguments to a binding, a review item and an Integer position.
 */
package com.torsavia.cast.xcast;

import app.binding.PremiumPagerItemBinding;

import callback.OnBindItemListener;

import app.model.ReviewItem;

public final class PremiumResultForwarder implements OnBindItemListener {
    @Override
    public final void onBind(Object o1, Object o2, int o3) {
        PremiumActivityNew.forwardBindReviewItem((PremiumPagerItemBinding) o1,
                (ReviewItem) o2, (Integer) o3);
    }
}
