/*
 * Lazily created singleton that owns the ClickActionHandler billing client, records whether it has
 * connected, and turns owned purchases into stored boolean flags. start creates the handler,
 * registers a BillingListener and connects. The connect callback marks the state ready, requests
 * details for six one-time products and two subscriptions, and applies any purchases it received.
 * Query and launch calls do nothing, or show a toast, until the state is ready. Registered
 * BillingStateListeners receive state changes and purchase results; each result carries the
 * request code stored by the latest launch or consume call.
 */
package com.torsavia.cast.xcast.iab;

import android.app.Activity;
import android.text.TextUtils;

import analytics.Analytics;

import billing.ClickActionHandler;
import billing.PurchaseInfo;
import billing.SubscriptionOffers;

import callbacks.ConnectCallback;
import callbacks.ConsumeCallback;
import callbacks.InAppDetailsCallback;
import callbacks.PurchasesQueryCallback;
import callbacks.SubsDetailsCallback;

import com.android.billingclient.api.ProductDetails;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.XCastContextWrapper;

import app.concurrent.AppPrefs;
import app.concurrent.FeatureFlags;
import app.concurrent.PromoConfig;
import app.concurrent.ToastHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BillingManager {
    private static BillingManager instance;
    /**
     * Null until start runs; the methods that call into it check for null first.
     */
    private ClickActionHandler billing;
    /**
     * Lets start run only once; nothing in this class resets it.
     */
    private boolean started;
    /**
     * Only the latest code from launchInAppPurchase, launchSubscription or consumeProduct is kept,
     * and notifyPurchaseResult reports that value.
     */
    private int requestCode;
    /**
     * Kept in registration order; duplicates are allowed and each copy is notified.
     */
    private LinkedList listeners = new LinkedList<>();
    /**
     * One BillingState object, shared with listeners through addListener and the notifications, so
     * they see readiness change in place.
     */
    private final BillingState state = new BillingState();

    private BillingManager() {
    }

    /**
     * Returns early unless connected. Requests the one-time ("inapp") product ids first and the
     * two subscription ("subs") ids second; results go to InAppDetailsCallback and
     * SubsDetailsCallback.
     */
    private void queryProducts() {
        if (this.billing != null && BillingState.isReady(this.state)) {
            this.billing.queryProductDetails(Arrays.asList(new String[]{"com.camerasideas.xcast.removead", "com.torsavia.xcast.pro",
                    "com.torsavia.xcast.bookmarks_history", "com.torsavia.xcast.recent_videos", "com.torsavia.xcast.playlist",
                    "com.torsavia.xcast.pro.discount"}), "inapp", new InAppDetailsCallback());
            this.billing.queryProductDetails(Arrays.asList(new String[]{"xcast.sub.monthly", "xcast.sub.yearly"}), "subs", new SubsDetailsCallback());
        }
    }

    /**
     * Merges product ids from the purchases into a set, then writes one flag for each of the eight
     * known products: true if the set holds it, false otherwise. A product missing from the list
     * is therefore cleared, and an empty list clears all eight. For example, a list with one
     * purchase of xcast.sub.yearly sets only the flag written for that id to true.
     */
    private void updateEntitlements(List list, boolean z) {
        HashSet products = new HashSet<>();
        for (PurchaseInfo purchase : (List<PurchaseInfo>) list) {
            // Purchases that are null, or whose product list is null, are skipped instead of
            // stopping the loop.
            if (purchase != null && purchase.getProducts() != null) {
                products.addAll(purchase.getProducts());
            }
        }
        AppPrefs.putBoolean2("VCLJLJL", products.contains("com.camerasideas.xcast.removead"));
        AppPrefs.putBoolean2("VCLioJLJL", products.contains("com.torsavia.xcast.pro.discount"));
        AppPrefs.putBoolean2("s7vkQunh", products.contains("com.torsavia.xcast.pro"));
        AppPrefs.putBoolean2("cvlfcf", products.contains("com.torsavia.xcast.bookmarks_history"));
        AppPrefs.putBoolean2("eovlfdljf", products.contains("com.torsavia.xcast.recent_videos"));
        AppPrefs.putBoolean2("PEWKFKCJL", products.contains("com.torsavia.xcast.playlist"));
        AppPrefs.putBoolean2("JLWRIOJKLWFD", products.contains("xcast.sub.monthly"));
        AppPrefs.putBoolean2("JLWOOFKLWFD", products.contains("xcast.sub.yearly"));
    }

    /**
     * Logs at most one event per purchase and tests products in a fixed order, so the first match
     * wins. A purchase holding both com.torsavia.xcast.pro and com.camerasideas.xcast.removead
     * logs only "RemoveAd". The discount product, the subscriptions and unknown ids log nothing,
     * and so does a null product list.
     */
    private void trackPurchase(PurchaseInfo purchase) {
        List products = purchase.getProducts();
        if (products == null) {
            return;
        }
        if (products.contains("com.torsavia.xcast.pro")) {
            Analytics.logEvent(this.getAnalyticsPath(), "RemoveAd");
        } else if (products.contains("com.camerasideas.xcast.removead")) {
            Analytics.logEvent(this.getAnalyticsPath(), "UnlockAll");
        } else if (products.contains("com.torsavia.xcast.bookmarks_history")) {
            Analytics.logEvent(this.getAnalyticsPath(), "BookmarkHistory");
        } else if (products.contains("com.torsavia.xcast.playlist")) {
            Analytics.logEvent(this.getAnalyticsPath(), "Playlist");
        } else if (products.contains("com.torsavia.xcast.recent_videos")) {
            Analytics.logEvent(this.getAnalyticsPath(), "Recent");
        }
    }

    // Entry points used by the billing callbacks.
    public static void onConnected(BillingManager manager, boolean z, List list) {
        manager.handleConnected(z, list);
    }

    public static void onPurchasesQueried(BillingManager manager, EntitlementsCallback callback, boolean z, List list) {
        manager.processPurchases(callback, z, list);
    }

    public static void onInAppDetails(List list) {
        saveInAppDetails(list);
    }

    public static void onConsumed(boolean z) {
        logConsumeResult(z);
    }

    public static void onSubsDetails(List list) {
        saveSubsDetails(list);
    }

    /**
     * Package-private static accessors that let BillingListener reach this manager's private
     * handler, state and helpers.
     */
    static ClickActionHandler getBilling(BillingManager manager) {
        return manager.billing;
    }

    static BillingState getState(BillingManager manager) {
        return manager.state;
    }

    static void notifyListeners(BillingManager manager) {
        manager.notifyStateChanged();
    }

    static void notifyPurchaseFrom(BillingManager manager, boolean z, int code) {
        manager.notifyPurchaseResult(z, code);
    }

    static void updateEntitlementsFrom(BillingManager manager, List list, boolean z) {
        manager.updateEntitlements(list, z);
    }

    static void trackPurchaseFrom(BillingManager manager, PurchaseInfo purchase) {
        manager.trackPurchase(purchase);
    }

    /**
     * Creates the singleton on the first call and returns that same object afterwards.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * The offer path is used only when the photo-downloaded check and promoOn are both true;
     * otherwise it is the new path.
     */
    private String getAnalyticsPath() {
        if (PromoConfig.getInstance().isPhotoDownloaded() && PromoConfig.getInstance().promoOn) {
            return "PurchaseItems/offer";
        }
        return "PurchaseItems/new";
    }

    /**
     * Tells listeners the current, not yet ready, state before installing BillingListener. start
     * calls this right after creating the handler.
     */
    private void attachListener() {
        if (this.billing == null) {
            return;
        }
        notifyStateChanged();
        this.billing.setListener(new BillingListener(this));
    }

    /**
     * Shows the raw outcome, for example "Consume:true".
     */
    private static void logConsumeResult(boolean z) {
        ToastHelper.showToast("Consume:" + z);
    }

    /**
     * Sets ready before queryProducts, which returns early unless ready. When z is true the
     * received purchases replace the stored flags; when false the earlier flags stay. Listeners
     * are notified last, so they see both the ready state and the new flags.
     */
    private void handleConnected(boolean z, List list) {
        if (this.billing == null) {
            return;
        }
        BillingState.setReady(this.state, true);
        queryProducts();
        if (z) {
            updateEntitlements(list, true);
        }
        notifyStateChanged();
    }

    /**
     * For each product with a one-time offer, stores the formatted price and the price in micros
     * under the product id; for example a 1.99 price is 1990000 micros. Products without that
     * offer are skipped, and a null list does nothing.
     */
    private static void saveInAppDetails(List list) {
        if (list != null) {
            for (ProductDetails details : (List<ProductDetails>) list) {
                if (details != null) {
                    ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
                    if (offer != null) {
                        String price = offer.getFormattedPrice();
                        AppPrefs.putDetail(details.getProductId(), price);
                        AppPrefs.putPrice(details.getProductId(), offer.getPriceAmountMicros());
                    }
                }
            }
        }
    }

    /**
     * Stores the price from the primary pricing phase returned by
     * ClickActionHandler.getSubscriptionOffers. For xcast.sub.yearly it also stores the secondary
     * phase's billing period, or null when there is no secondary phase.
     */
    private static void saveSubsDetails(List list) {
        if (list != null) {
            for (ProductDetails details : (List<ProductDetails>) list) {
                if (details != null) {
                    SubscriptionOffers offers = ClickActionHandler.getSubscriptionOffers(details);
                    ProductDetails.PricingPhase primary = offers.primary;
                    if (primary != null) {
                        String price = primary.getFormattedPrice();
                        AppPrefs.putDetail(details.getProductId(), price);
                        AppPrefs.putPrice(details.getProductId(), offers.primary.getPriceAmountMicros());
                    }
                    if (TextUtils.equals(details.getProductId(), "xcast.sub.yearly")) {
                        ProductDetails.PricingPhase secondary = offers.secondary;
                        AppPrefs.putString2("FILEIPUOSI", secondary != null ? secondary.getBillingPeriod() : null);
                    }
                }
            }
        }
    }

    /**
     * Without a handler the callback is never called. On failure it receives three falses and the
     * stored flags are left as they were. On success it computes an any-access value (1 if
     * subscribed, ad-free, trial, promo or lifetime, else 0) before and after updateEntitlements.
     * It then reports the result, and notifies listeners only if that value changed, for example
     * from 0 to 1 after a first purchase.
     */
    private void processPurchases(EntitlementsCallback callback, boolean success, List list) {
        if (this.billing == null) {
            return;
        }
        boolean unlocked = false;
        if (!success) {
            callback.onEntitlements(false, false, false);
            return;
        }
        int before = !FeatureFlags.isSubscribed() && !FeatureFlags.isAdFree() && !FeatureFlags.isTrialActive()
                && !FeatureFlags.isPromoActive() && !FeatureFlags.isLifetimeUnlocked() ? 0 : 1;
        updateEntitlements(list, true);
        int after = !FeatureFlags.isSubscribed() && !FeatureFlags.isAdFree() && !FeatureFlags.isTrialActive()
                && !FeatureFlags.isPromoActive() && !FeatureFlags.isLifetimeUnlocked() ? 0 : 1;
        // The third argument is true when any of the four non-subscription flags is set; unlocked
        // is never reassigned, so otherwise it is false.
        callback.onEntitlements(true, FeatureFlags.isSubscribed(), FeatureFlags.isAdFree() || FeatureFlags.isTrialActive()
                || FeatureFlags.isPromoActive() || FeatureFlags.isLifetimeUnlocked() ? true : unlocked);
        if (after != before) {
            notifyStateChanged();
        }
    }

    /**
     * Calls each listener in registration order with the shared state object.
     */
    private void notifyStateChanged() {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((BillingStateListener) iterator.next()).onStateChanged(this.state);
        }
    }

    /**
     * Every listener receives the same stored requestCode, so each must check the code to know
     * whether the result belongs to its own flow.
     */
    private void notifyPurchaseResult(boolean z, int code) {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((BillingStateListener) iterator.next()).onPurchaseResult(this.requestCode, z, code);
        }
    }

    /**
     * LinkedList.remove drops only the first matching entry, so a listener added twice stays
     * registered once.
     */
    public void removeListener(BillingStateListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * When not connected, shows the billing-unavailable toast and the callback is never called.
     */
    public void queryPurchases(EntitlementsCallback callback) {
        if (this.billing != null && BillingState.isReady(this.state)) {
            this.billing.queryPurchases(new PurchasesQueryCallback(this, callback));
            return;
        }
        ToastHelper.showToastRes(StringIds.billingUnavailable);
    }

    /**
     * Returns the shared state so the caller can check readiness at once instead of waiting for
     * the next notification.
     */
    public BillingState addListener(BillingStateListener listener) {
        this.listeners.add(listener);
        return this.state;
    }

    /**
     * Checks only that a handler exists, not readiness as the launch methods do; requestCode is
     * stored only when a handler exists.
     */
    public void consumeProduct(int requestCode, String productId) {
        ClickActionHandler handler = this.billing;
        if (handler != null) {
            this.requestCode = requestCode;
            handler.consume(productId, new ConsumeCallback());
        }
    }

    /**
     * Does nothing when not ready; requestCode changes only when the launch goes ahead.
     */
    public void launchInAppPurchase(Activity activity, int requestCode, String productId) {
        if (this.billing != null && BillingState.isReady(this.state)) {
            this.requestCode = requestCode;
            this.billing.launchPurchase(activity, productId, "inapp");
        }
    }

    /**
     * Same guard as the one-time launch, but requests the "subs" product type.
     */
    public void launchSubscription(Activity activity, int requestCode, String productId) {
        if (this.billing != null && BillingState.isReady(this.state)) {
            this.requestCode = requestCode;
            this.billing.launchPurchase(activity, productId, "subs");
        }
    }

    /**
     * Only the first call creates the handler, attaches the listener and connects. It connects
     * with XCastContextWrapper.getInstance, which is null unless initialize has already run.
     */
    public void start() {
        if (this.started) {
            return;
        }
        this.started = true;
        this.billing = new ClickActionHandler();
        attachListener();
        ClickActionHandler handler = this.billing;
        if (handler != null) {
            handler.connect(XCastContextWrapper.getInstance(), new ConnectCallback(this));
        }
    }

    /**
     * Holds the ready flag; its accessors are package-private, so only this package can read or
     * change it.
     */
    public static class BillingState {
        private boolean ready;

        static boolean isReady(BillingState billingState) {
            return billingState.ready;
        }

        static void setReady(BillingState billingState, boolean ready) {
            billingState.ready = ready;
        }
    }

    public interface EntitlementsCallback {
        void onEntitlements(boolean success, boolean subscribed, boolean unlocked);
    }

    /**
     * onPurchaseResult gets the manager's stored request code; onStateChanged gets the shared
     * BillingState.
     */
    public interface BillingStateListener {
        void onPurchaseResult(int requestCode, boolean success, int code);

        void onStateChanged(BillingState state);
    }
}
