/*
 * Wraps one billing-library Purchase and passes its product IDs, purchase token and acknowledged
 * flag straight through. getPurchase returns the wrapped object itself, for calls this class does
 * not expose.
 */
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * One owned purchase, as the billing client reported it.
 */
public final class PurchaseInfo {
    private final Purchase purchase;

    public PurchaseInfo(Purchase purchase) {
        this.purchase = purchase;
    }

    public List<String> getProducts() {
        return purchase.getProducts();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public boolean isAcknowledged() {
        return purchase.isAcknowledged();
    }

    public Purchase getPurchase() {
        return purchase;
    }
}
