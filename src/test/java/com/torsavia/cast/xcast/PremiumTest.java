/*
 * Robolectric tests for the paid features. setUp registers two subscriptions and two one-time
 * products with the billing client and resets the BillingManager singleton so it reconnects, then
 * opens MainActivity. Tests open the paywalls from the drawer or by intent, click plan options,
 * and check which product ids the billing client lists as launched flows. Completing a purchase
 * should switch FeatureFlags from free to paid and hide the ad banner.
 */
package com.torsavia.cast.xcast;

import static com.torsavia.cast.xcast.IptvTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.navigation.NavigationView;
import com.torsavia.cast.xcast.iab.BillingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import app.cast.ui.PremiumExitDialog;
import app.concurrent.FeatureFlags;
import app.concurrent.PrefStore;

/** The paywalls, billing through the stand-in, the premium gates and the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    private MainActivity main;

    @After
    public void tearDown() throws Exception {
        // afterTest clears the static application fields and the default EventBus, so the next
        // test's screens register on a fresh bus.
        PrefsReset.afterTest();
    }

    @Before
    public void setUp() throws Exception {
        // The reset runs before products are registered, so billing state from an earlier test
        // does not mix with this test's products.
        PrefsReset.reset();
        // Prices are given as text and in micros: 29_990_000 divided by 1_000_000 is 29.99. The
        // yearly plan also gets the ISO periods P1Y and P3D, and the monthly plan gets null for
        // the second.
        BillingClient.testOnlyAddSubscription("xcast.sub.yearly", "$29.99", 29_990_000L, "P1Y", "P3D");
        BillingClient.testOnlyAddSubscription("xcast.sub.monthly", "$3.99", 3_990_000L, "P1M", null);
        BillingClient.testOnlyAddProduct("com.camerasideas.xcast.removead", "$19.99", 19_990_000L);
        BillingClient.testOnlyAddProduct("com.torsavia.xcast.pro.discount", "$9.99", 9_990_000L);
        // BillingManager lives once per process; a fresh one connects again and saves the prices
        Field instance = BillingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BillingManager.getInstance().start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs whatever setup left on the main looper before any test reads saved state.
        idle();
    }

    /**
     * Taps the drawer's premium item and returns the intent that tap started, or null if none was
     * started.
     */
    private Intent fromDrawer() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_premium, 0);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /**
     * Builds, starts and resumes the activity from the given intent, then idles once.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    @Test
    public void unpaidByDefaultTheGatesStayClosedAndTheBannerShows() {
        assertTrue(FeatureFlags.isFree());
        assertFalse(FeatureFlags.isSubscribed() || FeatureFlags.isPremium() || FeatureFlags.isPaidOrTrial()
                || FeatureFlags.isPaidOrLifetime() || FeatureFlags.isPaidOrPromo());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds2.adContainer).getVisibility());
        // The saved yearly price comes from the BillingManager started in setUp; the P3D value
        // given for that plan is read back under the preference key shown.
        assertEquals("$29.99", app.concurrent.AppPrefs.getDetail("xcast.sub.yearly", null));
        assertEquals("P3D", app.concurrent.AppPrefs.getStringValue("FILEIPUOSI", null));
    }

    @Test
    public void theDrawerOpensTheLegacyPaywallUnlessAbIapIsOn() {
        Intent legacy = fromDrawer();
        assertEquals(PremiumActivity.class.getName(), legacy.getComponent().getClassName());
        PremiumActivity paywall = open(PremiumActivity.class, legacy);
        // The legacy page appends text to the saved price, so $29.99 becomes $29.99 per year.
        assertEquals("$29.99 per year", ((TextView) paywall.findViewById(R.id.legacy_yearly_price)).getText().toString());
        paywall.findViewById(R.id.legacy_forever).performClick();
        idle();
        // The forever option launches the one-time product, not a subscription.
        assertEquals(Arrays.asList("com.camerasideas.xcast.removead"), BillingClient.testOnlyLaunchedFlows());

        // With ab_iap on, the same drawer item opens the newer paywall and passes the page tag
        // Drawer as an extra.
        PrefStore.putBoolean("ab_iap", true);
        Intent intent = fromDrawer();
        assertEquals(PremiumActivityNew.class.getName(), intent.getComponent().getClassName());
        assertEquals("Drawer", intent.getStringExtra("pageTag"));
    }

    @Test
    public void aPlanChoiceStartsItsPurchaseAFailureOffersRetryAndAPurchaseOpensTheGates() {
        PrefStore.putBoolean("ab_iap", true);
        PremiumActivityNew paywall = open(PremiumActivityNew.class, fromDrawer());
        // The newer paywall shows each plan's saved price text without the legacy suffix.
        assertEquals("$3.99", paywall.getBinding().tvMonthlyPrice.getText().toString());
        assertEquals("$19.99", paywall.getBinding().tvForeverPrice.getText().toString());
        assertEquals("$29.99", paywall.getBinding().tvYearlyPrice.getText().toString());

        // Choosing an option only selects it; the purchase starts from the trial button.
        paywall.getBinding().optionMonthly.performClick();
        paywall.getBinding().trialButton.performClick();
        idle();
        assertEquals(Arrays.asList("xcast.sub.monthly"), BillingClient.testOnlyLaunchedFlows());
        // the stand-in sells nothing: the failure dialog offers a retry of the same plan
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button relaunches the same product, so the launched list then holds it
        // twice.
        failed.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("xcast.sub.monthly", "xcast.sub.monthly"), BillingClient.testOnlyLaunchedFlows());

        BillingClient.testOnlyCompletePurchase("xcast.sub.monthly");
        idle();
        idle();
        // Completing the purchase closes the paywall and turns every paid check true.
        assertTrue(paywall.isFinishing());
        assertTrue(FeatureFlags.isSubscribed() && FeatureFlags.isPaidOrTrial() && FeatureFlags.isPaidOrLifetime()
                && FeatureFlags.isPaidOrPromo());
        assertFalse(FeatureFlags.isFree());
        // A new MainActivity is built for the banner check, and it hides the banner once a
        // subscription is active.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(ViewIds2.adContainer).getVisibility());
    }

    @Test
    public void backShowsTheExitOfferOnceAndTheTermsOpen() {
        PrefStore.putBoolean("ab_iap", true);
        PremiumActivityNew paywall = open(PremiumActivityNew.class,
                PremiumActivityNew.buildIntent(main, "History", false, true));
        paywall.getBinding().tvTerms.performClick();
        // The terms link starts TermsActivity, which is then opened to check that it builds.
        Intent terms = Shadows.shadowOf(paywall).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        open(TermsActivity.class, terms);

        // The first back press does not close the page: it shows the exit offer under an empty tag
        // and counts one showing in promo_show.
        paywall.onBackPressed();
        idle();
        DialogFragment offer = (DialogFragment) paywall.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(offer instanceof PremiumExitDialog);
        assertFalse(paywall.isFinishing());
        assertEquals(1, PrefStore.getInt("promo_show", 0));
        // Tapping the animation in the offer launches the discount product.
        offer.requireView().findViewById(ViewIds2.lottieView).performClick();
        idle();
        assertEquals(Arrays.asList("com.torsavia.xcast.pro.discount"), BillingClient.testOnlyLaunchedFlows());
        // Dismissing the offer also closes the paywall.
        offer.dismiss();
        idle();
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void theConvertOfferBuysTheYearlyPlanAndClosesOnceSubscribed() {
        // The convert dialog is shown directly over MainActivity, without any paywall.
        ConvertPremiumDialog offer = new ConvertPremiumDialog();
        offer.show(main.getSupportFragmentManager(), "convert");
        idle();
        TextView price = offer.requireView().findViewById(ViewIds2.detail2);
        // contains is used because the price sits inside longer text.
        assertTrue(price.getText().toString().contains("$29.99"));
        offer.requireView().findViewById(ViewIds2.detail1).performClick();
        idle();
        assertEquals(Arrays.asList("xcast.sub.yearly"), BillingClient.testOnlyLaunchedFlows());
        BillingClient.testOnlyCompletePurchase("xcast.sub.yearly");
        idle();
        idle();
        assertNotNull(offer);
        // After the yearly purchase completes, the dialog is no longer added; assertNotNull only
        // checks the local reference.
        assertFalse(offer.isAdded());
    }
}
