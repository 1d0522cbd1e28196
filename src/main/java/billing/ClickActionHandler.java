/*
 * Owns one BillingClient, which connect creates and every other call needs. Before connect, each
 * call answers at once with an empty or failed result. Product details from successful queries are
 * kept by product id, so launchPurchase can skip the query next time. Every purchase seen in state
 * PURCHASED, whether from a query or a finished flow, is acknowledged unless it already was. All
 * calls complete on the billing client's asynchronous callbacks, and the purchase query chains the
 * in-app query into the subscription query, sharing one result list.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thin wrapper over the Play Billing client used by BillingManager: connects, queries product
 * details and owned purchases, launches purchase flows and consumes products. Results go to the
 * callback of each call; purchase-flow results go to the PurchaseListener.
 */
public class ClickActionHandler implements PurchasesUpdatedListener {
    private static final String TAG = "ClickActionHandler";
    /**
     * Null until connect runs. Each public method checks it and answers with an empty or failed
     * result instead of calling the client.
     */
    private BillingClient client;
    /**
     * May be null, in which case reportError and onPurchasesUpdated drop what they would report.
     */
    private PurchaseListener listener;
    /**
     * Filled only from detail queries whose response was OK. launchPurchase reads it again after
     * its own query to decide whether the product exists.
     */
    private final Map<String, ProductDetails> detailsCache = new HashMap<>();

    public ClickActionHandler() {
    }

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the connection. Once it is set up, owned purchases are queried and the callback gets
     * whether that query succeeded and the purchases found. A failed setup never calls back.
     */
    public void connect(Context context, final ConnectListener callback) {
        // The handler is its own PurchasesUpdatedListener, so finished purchase flows arrive in
        // onPurchasesUpdated. Calling connect again overwrites the previous client.
        this.client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        this.client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.w(TAG, "Billing setup failed: " + billingResult);
                    return;
                }
                // Owned purchases are queried right after setup, so the caller learns what the
                // user already owns without a separate call.
                queryPurchases(new PurchasesCallback() {
                    @Override
                    public void onPurchasesQueried(boolean success, List list) {
                        if (callback != null) {
                            callback.onConnected(success, list);
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; no reconnect is attempted here, and client keeps pointing at this
                // instance.
                Log.w(TAG, "Billing service disconnected");
            }
        });
    }

    public void queryProductDetails(List<String> productIds, String productType, final DetailsCallback callback) {
        // With no client or no ids the callback still fires, with an empty list, so callers get an
        // answer in every case.
        if (this.client == null || productIds == null || productIds.isEmpty()) {
            if (callback != null) {
                callback.onDetailsQueried(new ArrayList<>());
            }
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            // All ids share the one productType, so in-app products and subscriptions need
            // separate calls.
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build());
        }
        this.client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, list) -> {
                    // A null list becomes empty. On a non-OK response the list is still passed on,
                    // but nothing is cached.
                    List<ProductDetails> found = list == null ? new ArrayList<>() : new ArrayList<>(list);
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (ProductDetails details : found) {
                            this.detailsCache.put(details.getProductId(), details);
                        }
                    } else {
                        Log.w(TAG, "Product details query failed: " + billingResult);
                    }
                    if (callback != null) {
                        callback.onDetailsQueried(found);
                    }
                });
    }

    /**
     * Queries owned in-app products, then subscriptions. The callback gets true only when both
     * queries succeeded, and the purchased (not pending) ones as PurchaseInfo.
     */
    public void queryPurchases(final PurchasesCallback callback) {
        if (this.client == null) {
            if (callback != null) {
                callback.onPurchasesQueried(false, new ArrayList<>());
            }
            return;
        }
        // Shared by both nested queries: in-app purchases are added first, then subscriptions, and
        // the callback gets the combined list.
        final List<PurchaseInfo> owned = new ArrayList<>();
        this.client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (inAppResult, inAppPurchases) -> {
                    // Captured before the second query starts. For example, in-app OK and
                    // subscriptions failing gives false overall, yet any in-app purchases found
                    // stay in owned.
                    final boolean inAppOk = inAppResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                    collectPurchased(inAppPurchases, owned);
                    // Started only inside the in-app callback, so the two queries never run at the
                    // same time.
                    this.client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                            (subsResult, subsPurchases) -> {
                                boolean subsOk = subsResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                                collectPurchased(subsPurchases, owned);
                                if (callback != null) {
                                    callback.onPurchasesQueried(inAppOk && subsOk, owned);
                                }
                            });
                });
    }

    /**
     * Opens the purchase flow for one product. Details are queried first when not yet known; an
     * unknown product is reported to the PurchaseListener as ITEM_UNAVAILABLE.
     */
    public void launchPurchase(final Activity activity, final String productId, final String productType) {
        if (this.client == null) {
            // With no client the error goes to the PurchaseListener, since this method has no
            // callback of its own.
            reportError(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Billing client not connected");
            return;
        }
        ProductDetails details = this.detailsCache.get(productId);
        if (details != null) {
            launchFlow(activity, details);
            return;
        }
        // The cache is read instead of the returned list because it is filled only on an OK
        // response. A failed query therefore ends in ITEM_UNAVAILABLE too.
        queryProductDetails(Collections.singletonList(productId), productType, list -> {
            ProductDetails found = this.detailsCache.get(productId);
            if (found == null) {
                reportError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "Product not available: " + productId);
                return;
            }
            launchFlow(activity, found);
        });
    }

    /**
     * Consumes the owned in-app purchase of this product; the callback gets false when it is not
     * owned or the consume fails.
     */
    public void consume(final String productId, final ConsumeListener callback) {
        if (this.client == null) {
            if (callback != null) {
                callback.onConsumed(false);
            }
            return;
        }
        // Only in-app purchases are searched, so a subscription id finds no match and ends in
        // false.
        this.client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, purchases) -> {
                    Purchase target = null;
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            // The first purchase whose product list contains the id is taken. A
                            // purchase holding several products matches if any one of them is the
                            // id.
                            if (purchase.getProducts().contains(productId)) {
                                target = purchase;
                                break;
                            }
                        }
                    }
                    if (target == null) {
                        if (callback != null) {
                            callback.onConsumed(false);
                        }
                        return;
                    }
                    this.client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(target.getPurchaseToken()).build(),
                            (consumeResult, token) -> {
                                if (callback != null) {
                                    // Only the response code decides success; the returned token
                                    // is not checked.
                                    callback.onConsumed(consumeResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
                                }
                            });
                });
    }

    /**
     * primary: the recurring price of the base plan (the last phase of the offer without an offer
     * id, else of the first offer). secondary: the first free phase of any offer, or null.
     */
    public static SubscriptionOffers getSubscriptionOffers(ProductDetails details) {
        ProductDetails.PricingPhase primary = null;
        ProductDetails.PricingPhase secondary = null;
        // Null details, or a product with no subscription offers such as an in-app product, leave
        // both phases null.
        List<ProductDetails.SubscriptionOfferDetails> offers = details == null ? null : details.getSubscriptionOfferDetails();
        if (offers != null) {
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                if (phases.isEmpty()) {
                    continue;
                }
                // The first offer with phases sets primary, and any later offer without an offer
                // id overrides it. Example: offers [trial: free, 4.99] then [base plan: 4.99] give
                // primary from the base plan's last phase.
                if (primary == null || offer.getOfferId() == null) {
                    primary = phases.get(phases.size() - 1);
                }
                // Only the first free phase found, going through the offers in list order, is
                // kept.
                if (secondary == null) {
                    for (ProductDetails.PricingPhase phase : phases) {
                        // Only a price of exactly 0 micros counts as free; a discounted, non-zero
                        // phase is not picked.
                        if (phase.getPriceAmountMicros() == 0L) {
                            secondary = phase;
                            break;
                        }
                    }
                }
            }
        }
        return new SubscriptionOffers(primary, secondary);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow, and an OK result with a null list, both reach onError with
        // the response code.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            reportError(billingResult.getResponseCode(), billingResult.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped and not reported to the listener.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // The acknowledge is only started here and completes asynchronously, so the listener
            // may run before it finishes.
            acknowledgeIfNeeded(purchase);
            if (this.listener != null) {
                this.listener.onPurchased(new PurchaseInfo(purchase));
            }
        }
    }

    private void launchFlow(Activity activity, ProductDetails details) {
        // For a subscription, the first offer's token is used, so the order the store returns the
        // offers in decides what is bought. An in-app product has no offers and sets no token.
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details);
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            params.setOfferToken(offers.get(0).getOfferToken());
        }
        BillingResult result = this.client.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params.build())).build());
        // A failed launch is only logged; the PurchaseListener is not told.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "launchBillingFlow failed: " + result);
        }
    }

    private void collectPurchased(List<Purchase> purchases, List<PurchaseInfo> out) {
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Each PURCHASED purchase is acknowledged as it is collected, so querying purchases
            // also acknowledges them.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                acknowledgeIfNeeded(purchase);
                out.add(new PurchaseInfo(purchase));
            }
        }
    }

    private void acknowledgeIfNeeded(Purchase purchase) {
        // A failed acknowledge is only logged. An unacknowledged purchase is tried again whenever
        // it next passes through a query or update.
        if (purchase.isAcknowledged() || this.client == null) {
            return;
        }
        this.client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                result -> {
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.w(TAG, "Acknowledge failed: " + result);
                    }
                });
    }

    private void reportError(int code, String message) {
        if (this.listener != null) {
            this.listener.onError(new BillingError(code, message));
        }
    }

    /**
     * onPurchased runs once per purchased item in an update. onError covers a missing client, an
     * unknown product and a failed or cancelled flow result.
     */
    public interface PurchaseListener {
        void onError(BillingError error);

        void onPurchased(PurchaseInfo purchase);
    }

    public interface PurchasesCallback {
        /**
         * success is true only when both the in-app and subscription queries returned OK. list
         * holds PurchaseInfo items, though it is typed raw.
         */
        void onPurchasesQueried(boolean success, List list);
    }

    public interface ConnectListener {
        /**
         * purchasesQueried is the success flag of the purchase query made right after setup;
         * purchases holds PurchaseInfo items.
         */
        void onConnected(boolean purchasesQueried, List purchases);
    }

    public interface DetailsCallback {
        /**
         * list holds ProductDetails items and may be empty.
         */
        void onDetailsQueried(List list);
    }

    public interface ConsumeListener {
        void onConsumed(boolean success);
    }
}
