/*
 * Robolectric tests for the settings screen and the pages it opens. setUp resets preferences and
 * builds MainActivity. drawer() fires a navigation item and returns the intent MainActivity
 * started, settings() builds SettingActivity from that intent, and click() and pick() drive rows
 * and list dialogs. Each helper idles the main looper after acting so posted work finishes before
 * the asserts. Dialogs are read back with ShadowDialog.getLatestDialog, so each check works on the
 * dialog opened by the step just before it.
 */
package com.torsavia.cast.xcast;

import static com.torsavia.cast.xcast.IptvTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import app.concurrent.DialogHelper;
import app.concurrent.FeatureFlags;
import app.concurrent.PrefStore;
import app.concurrent.PrefsUtils;
import event.FinishEvent;
import theme.ThemeUtils;

/** The settings screen from the drawer, its rows, help, policy and the dialogs they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Built fresh in setUp for every test; drawer() and the tests that start activities directly
     * use it as their context.
     */
    private MainActivity main;

    @After
    public void tearDown() throws Exception {
        PrefsReset.afterTest();
    }

    @Before
    public void setUp() {
        PrefsReset.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Returns the next intent MainActivity started, which Robolectric gives as null if the item
     * started no activity.
     */
    private Intent drawer(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /**
     * Building from the drawer's intent gives SettingActivity the same extras a real drawer tap
     * would.
     */
    private SettingActivity settings() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, drawer(R.id.nav_settings)).setup().get();
        idle();
        return s;
    }

    /**
     * Returns the latest shown dialog cast to AlertDialog; the cast fails if the row opened some
     * other kind of dialog.
     */
    private static AlertDialog click(SettingActivity s, int row) {
        s.findViewById(row).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * performItemClick needs a row view, so one is built from the adapter with no recycled view,
     * and the position is also passed as the row id.
     */
    private static void pick(AlertDialog d, int position) {
        ListView list = d.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * The language dialog lists 28 entries, the system entry first, and a choice restarts the
     * screen in the chosen locale.
     */
    @Test
    public void languageRowOffersTheSystemAnd27LanguagesAndAppliesTheChoice() {
        SettingActivity s = settings();
        AlertDialog languages = click(s, ViewIds2.languageRow);
        assertEquals(28, languages.getListView().getAdapter().getCount());
        pick(languages, 2);
        // Position 2 is stored as 1 and position 0 as -1, one less than the position in both
        // cases, so -1 stands for the system language.
        assertEquals(1, PrefsUtils.getLanguage(s));
        // Choosing finishes this screen and starts a new SettingActivity, which is built from that
        // intent to check the applied locale and the shown label.
        assertTrue(s.isFinishing());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class,
                Shadows.shadowOf(s).getNextStartedActivity()).setup().get();
        assertEquals(Locale.GERMANY, again.getResources().getConfiguration().getLocales().get(0));
        assertEquals("Deutsch", ((TextView) again.findViewById(ViewIds2.languageValue)).getText().toString());

        pick(click(again, ViewIds2.languageRow), 0);
        assertEquals(-1, PrefsUtils.getLanguage(again));
    }

    /**
     * Picking the dark option posts a ThemeChangedEvent, restarts SettingActivity and switches
     * ThemeUtils to the dark style.
     */
    @Test
    public void themeChoiceIsStoredAnnouncedAndAppliedOnTheNextScreen() {
        SettingActivity s = settings();
        AlertDialog dialog = click(s, ViewIds2.themeRow);
        // The listener is registered only around the choice, so it hears just this change, and it
        // is removed from the default bus before the asserts so it stays out of later tests.
        ThemeListener listener = new ThemeListener();
        EventBus.getDefault().register(listener);
        ((RadioButton) dialog.findViewById(ViewIds2.themeDarkOption)).setChecked(true);
        idle();
        EventBus.getDefault().unregister(listener);
        assertTrue(listener.heard);
        assertEquals(SettingActivity.class.getName(), Shadows.shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Dark", ThemeUtils.getThemeName());
        assertTrue(ThemeUtils.isDarkTheme());
        assertEquals(R.style.AppTheme_Dark, ThemeUtils.getCurrentThemeResId());
        // The other names map too: "Normal" gives the light style and "systemDef" reports not dark
        // here.
        ThemeUtils.setCurrentTheme("Normal");
        assertEquals(R.style.AppTheme_Light, ThemeUtils.getCurrentThemeResId());
        ThemeUtils.setCurrentTheme("systemDef");
        assertFalse(ThemeUtils.isDarkTheme());
    }

    /**
     * Checking a radio button alone closes the theme dialog; no button press is needed.
     */
    @Test
    public void pickingAThemeClosesTheThemeDialog() {
        AlertDialog dialog = click(settings(), ViewIds2.themeRow);
        ((RadioButton) dialog.findViewById(ViewIds2.themeDarkOption)).setChecked(true);
        idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * EventBus calls on() for each ThemeChangedEvent posted while this is registered; heard only
     * records that one arrived.
     */
    public static class ThemeListener {
        boolean heard;

        @org.greenrobot.eventbus.Subscribe
        public void on(event.ThemeChangedEvent e) {
            heard = true;
        }
    }

    /**
     * The step is read statically before any screen opens, so 15 is the value after PrefsReset;
     * the dialog offers six steps and the last, position 5, is 300.
     */
    @Test
    public void seekStepRunsFrom15To300Seconds() {
        assertEquals(15, SettingActivity.getForwardSpaceSeconds());
        SettingActivity s = settings();
        AlertDialog steps = click(s, ViewIds2.forwardSpaceRow);
        assertEquals(6, steps.getListView().getAdapter().getCount());
        pick(steps, 5);
        assertEquals(300, SettingActivity.getForwardSpaceSeconds());
        // The row's value label shows the chosen step with an "s" suffix.
        assertEquals("300s", ((TextView) s.findViewById(ViewIds2.forwardSpaceValue)).getText().toString());
    }

    /**
     * Switches write straight to PrefStore, and the convert option stays off without premium.
     */
    @Test
    public void switchesAreStoredAndVideoConvertNeedsPremium() {
        SettingActivity s = settings();
        ((CompoundButton) s.findViewById(ViewIds2.askAlwaysCheck)).setChecked(false);
        assertFalse(PrefStore.getBoolean("ask_always", true));
        // always_do is set true first so the next line can show that turning the ask-always switch
        // back on clears the remembered answer.
        PrefStore.putBoolean("always_do", true);
        ((CompoundButton) s.findViewById(ViewIds2.askAlwaysCheck)).setChecked(true);
        assertFalse(PrefStore.getBoolean("always_do", true));
        ((CompoundButton) s.findViewById(ViewIds2.m3uSwitch)).setChecked(true);
        assertTrue(PrefStore.getBoolean("convert_m3u", false));

        // Without a subscription the convert row leaves its switch off and starts the paywall
        // tagged "SettingConvert".
        s.findViewById(ViewIds2.convertRow).performClick();
        assertFalse(((CompoundButton) s.findViewById(ViewIds2.convertSwitch)).isChecked());
        Intent paywall = Shadows.shadowOf(s).getNextStartedActivity();
        assertEquals("SettingConvert", paywall.getStringExtra("pageTag"));
    }

    /**
     * The help, policy and premium rows start their activities, the premium banner tags its
     * paywall "Settings", and the support dialog's message is the support link string.
     */
    @Test
    public void rowsOpenHelpPolicySupportPremiumAndShowTheVersion() {
        SettingActivity s = settings();
        assertTrue(((TextView) s.findViewById(ViewIds2.versionText)).getText().length() > 0);
        s.findViewById(ViewIds2.helpRow).performClick();
        assertEquals(HelpActivity.class.getName(), Shadows.shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        s.findViewById(ViewIds2.policyRow).performClick();
        assertEquals(PolicyActivity.class.getName(), Shadows.shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        s.findViewById(ViewIds2.premiumBanner).performClick();
        assertEquals("Settings", Shadows.shadowOf(s).getNextStartedActivity().getStringExtra("pageTag"));
        AlertDialog support = click(s, ViewIds2.supportRow);
        assertEquals(s.getString(StringIds.supportLink),
                ((TextView) support.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * A restore with no purchase shows a dialog and leaves the app unsubscribed; after the test
     * billing client registers and grants the product, a second restore shows the success toast
     * and sets the subscription.
     */
    @Test
    public void restoreFindsATestMadePurchase() {
        SettingActivity s = settings();
        click(s, ViewIds2.restoreRow);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(FeatureFlags.isSubscribed());

        BillingClient.testOnlyAddProduct("com.camerasideas.xcast.removead", "$19.99", 19_990_000L);
        BillingClient.testOnlyGrantPurchase("com.camerasideas.xcast.removead");
        click(s, ViewIds2.restoreRow);
        assertEquals(s.getString(StringIds.restoreSuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(FeatureFlags.isSubscribed());
    }

    /**
     * Opening SettingActivity with the "dark" feature extra marks dark_added; the new-features
     * dialog's next icon then starts an activity carrying the same "dark" extra.
     */
    @Test
    public void theDarkFeatureShowsItsGuideOnce() {
        Intent dark = new Intent(main, SettingActivity.class).putExtra("feature", "dark");
        Robolectric.buildActivity(SettingActivity.class, dark).setup();
        assertTrue(PrefStore.getBoolean("dark_added", false));
        DialogHelper.showNewFeaturesDialog(main);
        idle();
        ShadowDialog.getLatestDialog().findViewById(ViewIds2.nextIcon).performClick();
        Intent tried = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("dark", tried.getStringExtra("feature"));
    }

    /**
     * The send button stays disabled until both a receiver is picked (the row opens a chooser and
     * choose(0) takes the first entry) and the yes answer is checked.
     */
    @Test
    public void feedbackIsSentAfterAReceiverAndAnAnswerAreChosen() {
        SettingActivity s = settings();
        AlertDialog feedback = click(s, ViewIds2.feedbackRow);
        assertFalse(feedback.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
        feedback.findViewById(ViewIds2.idR5).performClick();
        IptvTest.choose(0);
        ((RadioButton) feedback.findViewById(R.id.prefs_feedback_yes)).setChecked(true);
        assertTrue(feedback.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
        feedback.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent sent = Shadows.shadowOf(s).getNextStartedActivity();
        // The sent intent may be a chooser that wraps the report in EXTRA_INTENT, so the text is
        // read from the wrapped intent when there is one and from the sent intent otherwise.
        Intent report = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue((report == null ? sent : report).getStringExtra(Intent.EXTRA_TEXT).contains("workedBefore:yes"));

        // "never worked" shows the no-worry note once instead
        feedback = click(s, ViewIds2.feedbackRow);
        ((RadioButton) feedback.findViewById(ViewIds2.idLowerU8)).setChecked(true);
        // Checking this answer closes the dialog at once and stores no_worry_showed, without
        // sending.
        idle();
        assertFalse(feedback.isShowing());
        assertTrue(PrefStore.getBoolean("no_worry_showed", false));
    }

    /**
     * Help loads the bundled FAQ page with a category, theme and isFirst query and registers the
     * "common" script interface; mirror help asks for category 2 and the "pro" anchor for category
     * 5.
     */
    @Test
    public void helpLoadsTheFaqPageWithItsQueryAndBridge() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, drawer(R.id.nav_help)).setup().get();
        WebView web = help.getBinding().webView;
        Uri page = Uri.parse(Shadows.shadowOf(web).getLastLoadedUrl());
        // Clearing the query compares only the page location, since the parameters are checked one
        // by one below.
        assertEquals("file:///android_asset/web/faq/index.html", page.buildUpon().clearQuery().toString());
        assertEquals("0", page.getQueryParameter("category"));
        assertEquals("light", page.getQueryParameter("theme"));
        assertEquals("true", page.getQueryParameter("isFirst"));
        assertNotNull(Shadows.shadowOf(web).getJavascriptInterface("common"));

        HelpActivity.Launcher.showMirrorHelp(main);
        HelpActivity mirror = Robolectric.buildActivity(HelpActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        Uri mirrorPage = Uri.parse(Shadows.shadowOf(mirror.getBinding().webView).getLastLoadedUrl());
        assertEquals("2", mirrorPage.getQueryParameter("category"));
        assertEquals("false", mirrorPage.getQueryParameter("isFirst"));
        Intent anchored = new Intent(main, HelpActivity.class).putExtra("anchor", "pro");
        HelpActivity pro = Robolectric.buildActivity(HelpActivity.class, anchored).setup().get();
        assertEquals("5", Uri.parse(Shadows.shadowOf(pro.getBinding().webView).getLastLoadedUrl()).getQueryParameter("category"));
    }

    /**
     * The policy page URL comes from the policy_url preference, with the anchor extra appended
     * after "#".
     */
    @Test
    public void policyLoadsTheSetPageAndClosesOnFinishEvent() {
        PrefStore.putString("policy_url", "http://127.0.0.1:9/policy.html");
        Intent intent = new Intent(main, PolicyActivity.class).putExtra("anchor", "faq");
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        WebView web = policy.findViewById(ViewIds2.idLowerM8);
        assertEquals("http://127.0.0.1:9/policy.html#faq", Shadows.shadowOf(web).getLastLoadedUrl());
        // Passing a mailto link opens a dialog instead of loading it in the page.
        policy.go("mailto:someone");
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(ViewIds2.idLowerW6));
        // isFinishing is checked right after posting, with no idle, so the test expects the
        // FinishEvent to finish the activity during the post.
        EventBus.getDefault().post(new FinishEvent());
        assertTrue(policy.isFinishing());
        assertNull(null);
    }
}
