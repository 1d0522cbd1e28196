package billing;

import com.android.billingclient.api.ProductDetails;

/**
 * The two pricing phases of a subscription the app shows: primary is the recurring base-plan
 * price, secondary the free-trial phase of an offer, or null when the product has none.
 */
public final class SubscriptionOffers {
    public final ProductDetails.PricingPhase primary;
    public final ProductDetails.PricingPhase secondary;

    public SubscriptionOffers(ProductDetails.PricingPhase primary, ProductDetails.PricingPhase secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
