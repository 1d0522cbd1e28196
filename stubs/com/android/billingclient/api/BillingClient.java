// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing Library; not served by Maven Central,
// and no Play Store runs here). It connects, answers "not purchased" and returns only the product details a test gave it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Without a billing service nothing is ever bought: launchBillingFlow reports BILLING_UNAVAILABLE.
 * Product details and purchases exist only when a test sets them through the static testOnly*
 * methods below. Callbacks arrive on the main looper, as with the real library.
 */
public class BillingClient {
    private static final Map<String, ProductDetails> PRODUCTS = new LinkedHashMap<>();
    private static final Map<String, Purchase> PURCHASES = new LinkedHashMap<>();
    private static final List<BillingClient> CONNECTED = new CopyOnWriteArrayList<>();
    private static final List<String> LAUNCHED = new CopyOnWriteArrayList<>();
    private static int tokenCounter;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds here and posts OK; the real client binds to the Play Store service and can
     * report an error code instead.
     */
    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        if (!CONNECTED.contains(this)) {
            CONNECTED.add(this);
        }
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
        CONNECTED.remove(this);
    }

    /**
     * Answers only from products a test added, and drops a requested id whose stored type differs;
     * the real client asks Google Play.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        if (!ready) {
            post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        final List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                ProductDetails details = PRODUCTS.get(product.getProductId());
                if (details != null && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                }
            }
        }
        post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        if (!ready) {
            post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        final List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : PURCHASES.values()) {
                if (params.getProductType().equals(typeOf(purchase.getProducts().get(0)))) {
                    found.add(purchase);
                }
            }
        }
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found));
    }

    /**
     * No purchase sheet and no payment service exist here, so the flow fails at once; the result is
     * also delivered to the PurchasesUpdatedListener, as the real library does for launch errors.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (BillingFlowParams.ProductDetailsParams p : params.getProductDetailsParamsList()) {
            LAUNCHED.add(p.getProductDetails().getProductId());
        }
        if (!ready) {
            final BillingResult r = disconnected();
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(r, null));
            return r;
        }
        final BillingResult r = result(BillingResponseCode.BILLING_UNAVAILABLE,
                "No billing service in this build: nothing can be bought.");
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(r, null));
        return r;
    }

    /**
     * Consuming only deletes every purchase with this token from the static map, so later
     * queryPurchasesAsync calls no longer return it; the real client asks Google Play.
     */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        if (!ready) {
            post(() -> listener.onConsumeResponse(disconnected(), params.getPurchaseToken()));
            return;
        }
        boolean removed = false;
        synchronized (BillingClient.class) {
            for (Map.Entry<String, Purchase> e : new ArrayList<>(PURCHASES.entrySet())) {
                if (e.getValue().getPurchaseToken().equals(params.getPurchaseToken())) {
                    PURCHASES.remove(e.getKey());
                    removed = true;
                }
            }
        }
        final BillingResult r = removed ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        post(() -> listener.onConsumeResponse(r, params.getPurchaseToken()));
    }

    /**
     * Only flips the in-memory acknowledged flag; with no match the result is ITEM_NOT_OWNED.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        boolean found = false;
        synchronized (BillingClient.class) {
            for (Purchase purchase : PURCHASES.values()) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    purchase.acknowledged = true;
                    found = true;
                }
            }
        }
        final BillingResult r = found ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        post(() -> listener.onAcknowledgePurchaseResponse(r));
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service is disconnected.");
    }

    private static synchronized String typeOf(String productId) {
        ProductDetails details = PRODUCTS.get(productId);
        return details == null ? ProductType.INAPP : details.getProductType();
    }

    // ---- For tests only: nothing in the app calls these. ----

    /** Test only: makes the stand-in know a one-time product with this price. */
    public static synchronized void testOnlyAddProduct(String productId, String formattedPrice, long priceAmountMicros) {
        PRODUCTS.put(productId, new ProductDetails(productId, ProductType.INAPP, productId,
                new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, priceAmountMicros, "USD"), null));
    }

    /**
     * Test only: makes the stand-in know a subscription with this recurring price and period (e.g.
     * P1Y). With a non-null freeTrialPeriod (e.g. P3D) a second offer starts with a free phase.
     */
    public static synchronized void testOnlyAddSubscription(String productId, String formattedPrice, long priceAmountMicros,
                                                            String billingPeriod, String freeTrialPeriod) {
        ProductDetails.PricingPhase base = new ProductDetails.PricingPhase(formattedPrice, priceAmountMicros, "USD",
                billingPeriod, 0, ProductDetails.RecurrenceMode.INFINITE_RECURRING);
        List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
        offers.add(new ProductDetails.SubscriptionOfferDetails("base", null, productId + ":base", Collections.singletonList(base)));
        if (freeTrialPeriod != null) {
            ProductDetails.PricingPhase trial = new ProductDetails.PricingPhase("Free", 0L, "USD", freeTrialPeriod, 1,
                    ProductDetails.RecurrenceMode.FINITE_RECURRING);
            offers.add(new ProductDetails.SubscriptionOfferDetails("base", "free-trial", productId + ":free-trial",
                    Arrays.asList(trial, base)));
        }
        PRODUCTS.put(productId, new ProductDetails(productId, ProductType.SUBS, productId, null, offers));
    }

    /** Test only: records an owned, acknowledged purchase of this product, as if bought earlier. */
    public static synchronized Purchase testOnlyGrantPurchase(String productId) {
        Purchase purchase = new Purchase(Collections.singletonList(productId), "test-token-" + (++tokenCounter),
                "TEST.ORDER." + tokenCounter, System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED, true);
        PURCHASES.put(productId, purchase);
        return purchase;
    }

    /**
     * Test only: a purchase of this product completes now: it is recorded unacknowledged and every
     * connected client's PurchasesUpdatedListener hears of it (on the main looper).
     */
    public static void testOnlyCompletePurchase(String productId) {
        final Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = new Purchase(Collections.singletonList(productId), "test-token-" + (++tokenCounter),
                    "TEST.ORDER." + tokenCounter, System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED, false);
            PURCHASES.put(productId, purchase);
        }
        for (final BillingClient client : CONNECTED) {
            client.post(() -> client.purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase)));
        }
    }

    /** Test only: the product ids of the purchase flows launched so far, oldest first. */
    public static List<String> testOnlyLaunchedFlows() {
        return new ArrayList<>(LAUNCHED);
    }

    /** Test only: forgets every product, purchase and launched flow. */
    public static synchronized void testOnlyReset() {
        PRODUCTS.clear();
        PURCHASES.clear();
        LAUNCHED.clear();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Has no effect here, and build() does not check it, whereas the real Builder.build throws
         * unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}
