/*
 * Sells the app's paid tiers through the shared BillingManager. onCreate fills the two price
 * labels, wires the close, yearly and lifetime buttons through small listener classes that call
 * back in through the static bridge methods, starts the price pulse, registers for billing state
 * and queries existing purchases. Every purchase goes through buy, which lets one flow run at a
 * time until onPurchaseResult clears the flag. A successful purchase, a query that finds a
 * subscription, or a state change while FeatureFlags reports one all close the screen, and
 * onRelease detaches the listener and stops the animator.
 */
package com.torsavia.cast.xcast;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.concurrent.AppPrefs;
import app.concurrent.FeatureFlags;
import app.concurrent.ToastHelper;
import com.torsavia.cast.xcast.iab.BillingManager;

/**
 * Legacy paywall, opened instead of PremiumActivityNew while pref "ab_iap" is off. It offers the
 * yearly subscription (with a free trial for registered users) and the lifetime purchase; the
 * yearly price pulses to draw the eye. Extras are the same as PremiumActivityNew's: pageTag,
 * show_promo, return_to_main.
 */
public class PremiumActivity extends CastBaseActivity implements BillingManager.BillingStateListener {
    /**
     * Product ids passed to BillingManager and also used as the keys for the stored price text.
     */
    static final String YEARLY = "xcast.sub.yearly";
    static final String FOREVER = "com.camerasideas.xcast.removead";

    private String pageTag;
    private boolean returnToMain;
    /**
     * Set when a billing flow is launched and cleared only in onPurchaseResult, so a double tap
     * cannot launch two flows.
     */
    private boolean purchasing;
    /**
     * Makes the trial terms appear only on the first yearly click within this activity instance.
     */
    private boolean trialOffered;
    private ValueAnimator priceAnimator;

    public static Intent wrapIntent(Context context, String tag, boolean returnToMain, boolean promo) {
        Intent intent = new Intent(context, PremiumActivity.class);
        // Without a tag no extras are added at all, so the activity then reads null for pageTag
        // and false for return_to_main.
        if (tag != null) {
            intent.putExtra("pageTag", tag);
            intent.putExtra("show_promo", promo);
            intent.putExtra("return_to_main", returnToMain);
        }
        return intent;
    }

    public static void launch(Context context, String tag, boolean returnToMain, boolean promo) {
        Intent intent = wrapIntent(context, tag, returnToMain, promo);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Entry points of the listener classes.
    public static void bridgePriceHighlight(PremiumActivity activity, TextView textView, ValueAnimator animator) {
        activity.onPriceFrame(textView, animator);
    }

    public static void bridgeForeverClick(PremiumActivity activity, View view) {
        activity.buy(FOREVER, false);
    }

    public static void bridgeYearlyClick(PremiumActivity activity) {
        activity.buy(YEARLY, true);
    }

    public static WindowInsetsCompat bridgeWindowInsets(PremiumActivity activity, View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Top and bottom padding follow the system bars, so a 24px status bar and a 48px
        // navigation bar give padding of 24 and 48, while left and right padding stay as set. The
        // insets are returned unconsumed.
        view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), bars.bottom);
        return insets;
    }

    public static void bridgeTrialGate(PremiumActivity activity, boolean success, boolean subscribed, boolean unlocked) {
        activity.onEntitlements(success, subscribed, unlocked);
    }

    public static void bridgeYearlyTrial(PremiumActivity activity, TextView trialText, View view) {
        activity.onYearlyClicked(trialText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_legacy_activity);
        pageTag = getIntent().getStringExtra("pageTag");
        returnToMain = getIntent().getBooleanExtra("return_to_main", false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.legacy_root), new PremiumInsetsListener(this));

        TextView yearlyPrice = findViewById(R.id.legacy_yearly_price);
        yearlyPrice.setText(getString(R.string.yearly_price_label, AppPrefs.getDetail(YEARLY, "$6.99")));
        TextView foreverPrice = findViewById(R.id.legacy_forever_price);
        foreverPrice.setText(getString(R.string.forever_price_label, AppPrefs.getDetail(FOREVER, "$13.99")));
        TextView trialText = findViewById(R.id.legacy_trial_text);

        findViewById(R.id.legacy_close).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.legacy_yearly).setOnClickListener(new PremiumTextClickListener(this, trialText));
        findViewById(R.id.legacy_forever).setOnClickListener(new PremiumClickListener3(this));

        // The yearly price grows and shrinks by up to 10% until the screen closes.
        priceAnimator = ValueAnimator.ofFloat(1f, 1.1f);
        priceAnimator.setDuration(800L);
        priceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        priceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        priceAnimator.addUpdateListener(new PremiumAnimationListener(this, yearlyPrice));
        priceAnimator.start();

        BillingManager.getInstance().addListener(this);
        // Subscribers have nothing to buy here; the query closes the screen for them.
        BillingManager.getInstance().queryPurchases(new PremiumPurchaseListener(this));
    }

    private void onPriceFrame(TextView textView, ValueAnimator animator) {
        // The animator runs from 1.0 to 1.1 and back, so the text is about 1.05 times its size
        // mid-cycle and never shrinks below normal.
        float scale = (Float) animator.getAnimatedValue();
        textView.setScaleX(scale);
        textView.setScaleY(scale);
    }

    private void onEntitlements(boolean success, boolean subscribed, boolean unlocked) {
        // The purchase query can answer after the screen has closed; in that case nothing is done.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A failed query leaves the screen open. On success, either the query's own result or
        // FeatureFlags showing a subscription is enough to close it.
        if (success && (subscribed || FeatureFlags.isSubscribed())) {
            finish();
        }
    }

    /**
     * When a trial applies, the first click on the yearly plan shows the trial terms and then
     * starts the purchase; otherwise the purchase starts at once.
     */
    private void onYearlyClicked(TextView trialText) {
        // Unregistered users, and registered users after their first click, go straight to
        // bridgeYearlyClick.
        if (AppPrefs.isRegistered() && !trialOffered) {
            trialOffered = true;
            trialText.setText(getString(R.string.trial_then_price, AppPrefs.getDetail(YEARLY, "$6.99")));
            // This click launches no purchase itself; the posted runnable runs from the view's
            // queue after the new text has been set.
            trialText.post(new PremiumFinishRunnable(this));
            return;
        }
        bridgeYearlyClick(this);
    }

    /** The exit offer's one-time product. */
    public void purchaseProduct(String productId) {
        buy(productId, false);
    }

    private void buy(String productId, boolean subscription) {
        if (purchasing) {
            return;
        }
        purchasing = true;
        if (subscription) {
            // Subscriptions and one-time products use different BillingManager launch calls; the
            // yearly plan is the only caller that passes true.
            BillingManager.getInstance().launchSubscription(this, 2, productId);
        } else {
            BillingManager.getInstance().launchInAppPurchase(this, 0, productId);
        }
    }

    @Override
    public void onPurchaseResult(int requestCode, boolean success, int code) {
        // Cleared first so that a failed or cancelled flow lets the user try again.
        purchasing = false;
        if (success) {
            ToastHelper.showToastRes(R.string.purchase_success);
            openMainIfAsked();
            finish();
        } else if (!isFinishing()) {
            ToastHelper.showToastRes(R.string.purchase_failed);
        }
    }

    @Override
    public void onStateChanged(BillingManager.BillingState state) {
        // The state argument is not read; only FeatureFlags decides whether to close.
        if (FeatureFlags.isSubscribed()) {
            finish();
        }
    }

    private void openMainIfAsked() {
        if (returnToMain) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back, like a successful purchase, opens MainActivity first when return_to_main was set.
        openMainIfAsked();
        super.onBackPressed();
    }

    @Override
    protected void onRelease() {
        // Removes the listener so billing callbacks stop reaching this activity, and cancels the
        // endlessly repeating animator so it stops updating the price text.
        BillingManager.getInstance().removeListener(this);
        if (priceAnimator != null) {
            priceAnimator.cancel();
            priceAnimator = null;
        }
    }

    public String getPageTag() {
        return pageTag;
    }
}
