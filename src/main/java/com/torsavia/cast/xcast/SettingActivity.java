/*
 * Runs the settings screen. onCreate styles the window, sets up the toolbar, binds the rows in
 * initViews and starts the ad manager. Row clicks go to onClick and toggle changes go to
 * onCheckedChanged, which write PrefStore, ConsentPrefs and PrefsUtils values; language and theme
 * choices finish the activity and start it again. When turning on the convert switch is refused,
 * pendingPremium is set, and the Callback from getPresenter toggles the switch once. A one-time
 * Lottie guide over the theme row plays, fades, and is removed by removeGuideView on any click.
 */
package com.torsavia.cast.xcast;

import event.ThemeChangedEvent;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.torsavia.cast.xcast.iab.BillingManager;

import adconfig.AdConfig;
import adfree.AdUtils;
import ads.AdManager;
import analytics.Analytics;
import analytics.AppLog;
import app.binding.RadioGroupBinding;
import theme.ThemeUtils;
import app.concurrent.AppPrefs;
import app.concurrent.AppUtils;
import app.concurrent.DialogHelper;
import app.concurrent.DialogUtils;
import app.concurrent.FeatureFlags;
import app.concurrent.LanguageDownloader;
import utils.LanguageList;
import app.concurrent.PrefStore;
import app.concurrent.PrefsUtils;
import app.concurrent.ScreenUtils;
import app.concurrent.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the ContextHolder handed to PremiumGate, supplying the convert-feature tag, the
 * purchase Callback, the Context and itself.
 */
public class SettingActivity extends CastBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ContextHolder {

    /**
     * The seconds for each forward-space choice; the stored "forward_space" value is an index into
     * this array, so the default 0 means 15 seconds.
     */
    public static final int[] SPACE_SECONDS = new int[]{15, 30, 60, 120, 180, 300};
    /**
     * Dialog and label text for the same choices; it must keep the same length and order as
     * SPACE_SECONDS, because one stored index reads both arrays.
     */
    private final String[] spaceLabels = new String[]{"15s", "30s", "60s", "120s", "180s", "300s"};
    /**
     * Set when turning on the convert switch was refused and the user was sent to buy; the
     * Callback from getPresenter clears it and toggles the switch once.
     */
    private boolean pendingPremium = false;

    private View proRow;
    /**
     * Holds the view with id restoreRow and is used both as a click target and as one of the rows
     * hidden by updateRowVisibility.
     */
    private View premiumRow;
    /**
     * Hidden in onResume when the user is ad-free or AppUtils reports the feature unavailable.
     */
    private View removeAdRow;
    /**
     * Holds the freeUserDivider view, not the restore row; it is only shown or hidden.
     */
    private View restoreRow;
    /**
     * Holds the freeUserFooter view, which is hidden together with premiumRow and restoreRow.
     */
    private View convertRow;
    private TextView forwardSpaceText;
    private SwitchCompat convertSwitch;
    private PremiumGate premiumGate;
    /**
     * Null until showGuideAnimation runs; removeGuideView checks for null before touching it.
     */
    private LottieAnimationView guideAnimation;
    /**
     * Used only for post() in showGuideAnimation, so that positioning waits for a layout pass.
     */
    private ViewGroup scrollContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before setupToolbar and initViews look up their views.
        setContentView(LayoutIds.activitySetting);
        ScreenUtils.setStatusBarStyle(ThemeUtils.getThemeStyle(), getWindow());
        ScreenUtils.setNavigationBarStyle(getWindow());
        setupToolbar();
        initViews();
        initAds();
    }

    private void setupToolbar() {
        setSupportActionBar(findViewById(ViewIds2.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar there is nothing to style, so the back-arrow tint is skipped too.
        if (actionBar == null) return;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(StringIds.settings);
        Resources.Theme theme = getTheme();
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's toolbar icon color; typedValue.data is then used directly as the
        // color int for the back-arrow tint.
        theme.resolveAttribute(ThemeAttrIds.toolbarIconColor, typedValue, true);
        Drawable homeDrawable = ResourcesCompat.getDrawable(
                getResources(), DrawableIds.icBack, theme);
        // If the drawable cannot be loaded, the action bar keeps its default up indicator.
        if (homeDrawable == null) return;
        homeDrawable.setTintList(ColorStateList.valueOf(typedValue.data));
        actionBar.setHomeAsUpIndicator(homeDrawable);
    }

    private void initAds() {
        AdConfig config = new AdConfig();
        config.iconRes = DrawableIds.appIcon;
        config.title = getString(StringIds.appName);
        config.enabled = true;
        AdManager.getInstance().init(this, config);
        AdManager.getInstance().load(this);
    }

    private void initViews() {
        proRow = findViewById(ViewIds2.premiumBanner);
        removeAdRow = findViewById(ViewIds2.adRow);
        removeAdRow.setOnClickListener(this);
        ((ScrollView) findViewById(ViewIds2.scrollView)).setOnScrollChangeListener(new SettingScrollListener(this));
        scrollContainer = findViewById(ViewIds2.contentLayout);
        findViewById(ViewIds2.premiumBanner).setOnClickListener(this);
        findViewById(ViewIds2.languageRow).setOnClickListener(this);
        findViewById(ViewIds2.helpRow).setOnClickListener(this);
        findViewById(ViewIds2.feedbackRow).setOnClickListener(this);
        findViewById(ViewIds2.policyRow).setOnClickListener(this);
        findViewById(ViewIds2.supportRow).setOnClickListener(this);
        findViewById(ViewIds2.convertRow).setOnClickListener(this);
        findViewById(ViewIds2.themeRow).setOnClickListener(this);
        TextView themeLabel = findViewById(ViewIds2.themeValue);
        // Maps the stored theme name to a label: "Dark" gives dark, "Normal" gives light, and any
        // other name gives the system-default label.
        themeLabel.setText(ThemeUtils.getThemeName().equals("Dark") ? getString(StringIds.themeDark) :
                ThemeUtils.getThemeName().equals("Normal") ? getString(StringIds.themeLight) :
                        getString(StringIds.themeSystem));
        premiumRow = findViewById(ViewIds2.restoreRow);
        premiumRow.setOnClickListener(this);
        restoreRow = findViewById(ViewIds2.freeUserDivider);
        TextView infoText = findViewById(ViewIds2.versionText);
        infoText.setText(getString(StringIds.versionFormat, AppUtils.getVersionName(this)));
        // For non-subscribers, VCon is forced off each time views are built, so the switch below
        // always starts unchecked for them.
        if (!FeatureFlags.isSubscribed()) {
            ConsentPrefs.setVConEnabled(false);
        }
        convertSwitch = findViewById(ViewIds2.convertSwitch);
        convertSwitch.setChecked(ConsentPrefs.isVConEnabled());
        convertSwitch.setOnCheckedChangeListener(this);
        TextView langText = findViewById(ViewIds2.languageValue);
        // The stored language index is shifted by one because entry 0 of the list is "follow
        // system". A stored -1 gives 0 (follow system), and a stored 2 gives languages[2];
        // out-of-range values fall back to 0.
        int lang = PrefsUtils.getLanguage(this) + 1;
        ArrayList<String> languageList = buildLanguageList();
        if (lang >= languageList.size() || lang < 0) lang = 0;
        langText.setText(languageList.get(lang));
        SwitchCompat switchCompat = findViewById(ViewIds2.m3uSwitch);
        switchCompat.setChecked(PrefStore.getBoolean("convert_m3u", false));
        switchCompat.setOnCheckedChangeListener(this);
        AppCompatCheckBox checkBox = findViewById(ViewIds2.askAlwaysCheck);
        checkBox.setChecked(PrefStore.getBoolean("ask_always", true));
        checkBox.setOnCheckedChangeListener(this);
        convertRow = findViewById(ViewIds2.freeUserFooter);
        findViewById(ViewIds2.consumeRow);
        findViewById(ViewIds2.forwardSpaceRow).setOnClickListener(this);
        forwardSpaceText = findViewById(ViewIds2.forwardSpaceValue);
        // Indexes spaceLabels with the raw stored value, which is only ever written from the
        // six-item dialog.
        forwardSpaceText.setText(spaceLabels[PrefStore.getInt("forward_space", 0)]);
        // 8388613 and 8388611 are Gravity.END and Gravity.START, so the value text aligns to the
        // end for Arabic or Persian UI locales.
        forwardSpaceText.setGravity(isRtlLanguage() ? 8388613 : 8388611);
        premiumGate = new PremiumGate(this);
        // The guide appears only when the screen was opened with feature "dark", and only the
        // first time, because the flag is saved right after it is shown.
        if (isDarkFeatureIntent() && !PrefStore.getBoolean("dark_added", false)) {
            showGuideAnimation();
            PrefStore.putBoolean("dark_added", true);
        }
    }

    private void showGuideAnimation() {
        // Creating views for a dying activity would leak it, so the guide is skipped then.
        if (isFinishing() || isDestroyed()) return;
        guideAnimation = new LottieAnimationView(getContext());
        guideAnimation.setAnimation("guide/click_orange.json");
        guideAnimation.setImageAssetsFolder("/");
        // A repeat count of 1 plays the animation twice before GuideAnimListener.onAnimationEnd
        // starts the fading pass.
        guideAnimation.setRepeatCount(1);
        guideAnimation.playAnimation();
        guideAnimation.setId(View.generateViewId());
        guideAnimation.addAnimatorListener(new GuideAnimListener(this));
        // Posting waits for layout so positionGuide reads real sizes and positions instead of
        // zeros.
        scrollContainer.post(this::positionGuide);
    }

    private void positionGuide() {
        // The right edge of the theme value label becomes the guide's start margin, placing it
        // just past the label.
        int left = findViewById(ViewIds2.themeValue).getRight();
        Point displaySize = new Point();
        Rect rowRect = new Rect();
        // The guide is a square as tall as the theme row's visible on-screen rectangle.
        findViewById(ViewIds2.themeRow).getGlobalVisibleRect(rowRect, displaySize);
        int size = rowRect.height();
        ConstraintLayout container = findViewById(ViewIds2.rootLayout);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(size, size);
        guideAnimation.setLayoutParams(params);
        container.addView(guideAnimation);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        // Converts the row's screen top into a margin inside the root layout by subtracting both
        // bar heights; for example, 600 - 60 - 120 = 420.
        int topMargin = rowRect.top
                - ScreenUtils.getStatusBarHeight(this)
                - ScreenUtils.getNavigationBarHeight(getResources());
        // In ConstraintSet, 3 is TOP, 6 is START and 0 is PARENT_ID, so the guide is pinned to the
        // parent's top and start with these margins.
        constraintSet.connect(guideAnimation.getId(), 3, 0, 3, topMargin);
        constraintSet.connect(guideAnimation.getId(), 6, 0, 6, left);
        constraintSet.applyTo(container);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // PremiumGate is paused and resumed in step with the activity lifecycle.
        premiumGate.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        premiumGate.resume();
        // Visibility is recomputed on every resume so that coming back from a purchase screen
        // shows the current subscription and ad-free state.
        proRow.setVisibility(FeatureFlags.isSubscribed() ? View.GONE : View.VISIBLE);
        removeAdRow.setVisibility(AdUtils.isAdFree(this) || !AppUtils.isAvailable()
                ? View.GONE : View.VISIBLE);
        updateRowVisibility(FeatureFlags.isSubscribed());
    }

    private boolean isDarkFeatureIntent() {
        // Comparing from the literal gives false when the extra is absent, with no null check
        // needed.
        return "dark".equals(getIntent().getStringExtra("feature"));
    }

    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        removeGuideView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported handled, but only the home item closes the screen.
        if (item.getItemId() == android.R.id.home) finish();
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only three buttons have this listener, so the final else handles the M3U switch.
        if (buttonView.getId() == ViewIds2.askAlwaysCheck) {
            PrefStore.putBoolean("ask_always", isChecked);
            // Turning on "ask always" also clears the saved "always do" choice, so the question is
            // asked again.
            if (isChecked) PrefStore.putBoolean("always_do", false);
            AppLog.logMessage("setting", "ask_always/" + (isChecked ? "on" : "off"));
        } else if (buttonView.getId() == ViewIds2.convertSwitch) {
            // setChecked(false) re-enters this method with isChecked false, and that call reaches
            // the branch below and writes VCon as disabled.
            if (!FeatureFlags.isSubscribed() && isChecked) {
                buttonView.setChecked(false);
                pendingPremium = true;
                PremiumActivityNew.launch(this, "SettingConvert");
                return;
            }
            // Turning the switch off is always saved; turning it on as a subscriber is saved only
            // if premiumGate.checkAccess allows it.
            if (!isChecked || premiumGate.checkAccess(getString(StringIds.convertFeatureName))) {
                ConsentPrefs.setVConEnabled(isChecked);
                return;
            }
            buttonView.setChecked(false);
            pendingPremium = true;
            premiumGate.showPurchaseDialog();
        } else {
            PrefStore.putBoolean("convert_m3u", isChecked);
            AppLog.logMessage("setting", "convert_m3u/" + (isChecked ? "on" : "off"));
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Any click dismisses the guide before the row's own action runs.
        removeGuideView();
        int id = v.getId();
        if (id == ViewIds2.languageRow) {
            showLanguageDialog();
        } else if (id == ViewIds2.helpRow) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (id == ViewIds2.feedbackRow) {
            DialogHelper.showFeedbackDialog(this, "Setting");
        } else if (id == ViewIds2.policyRow) {
            Intent intent = new Intent();
            intent.setClass(this, PolicyActivity.class);
            intent.putExtra("content", "Policy");
            startActivity(intent);
        } else if (id == ViewIds2.consumeRow) {
            consumePurchases();
        } else if (id == ViewIds2.forwardSpaceRow) {
            showForwardSpaceDialog();
        } else if (id == ViewIds2.premiumBanner) {
            PremiumActivityNew.launch(this, "Settings");
        } else if (id == ViewIds2.adRow) {
            showAdIfNeeded();
        } else if (id == ViewIds2.restoreRow) {
            // The restore row queries existing purchases; the result arrives in handleTrialStatus.
            BillingManager.getInstance().queryPurchases(this::handleTrialStatus);
        } else if (id == ViewIds2.supportRow) {
            DialogUtils.showHelpDialog(this, getString(StringIds.supportLink));
        } else if (id == ViewIds2.convertRow) {
            // Subscribers must pass checkAccess before the switch flips. Others flip it directly,
            // and onCheckedChanged then undoes the change and opens the premium screen.
            if (FeatureFlags.isSubscribed()) {
                if (premiumGate.checkAccess(getString(StringIds.convertFeatureName))) {
                    convertSwitch.toggle();
                } else {
                    pendingPremium = true;
                    premiumGate.showPurchaseDialog();
                }
            } else {
                convertSwitch.toggle();
            }
        } else if (id == ViewIds2.themeRow) {
            if (isDarkFeatureIntent()) Analytics.logEvent("NewFeatures", "FeatureClick");
            showThemeDialog();
        }
    }

    private void showForwardSpaceDialog() {
        // The current stored index is preselected in the dialog.
        int selected = PrefStore.getInt("forward_space", 0);
        new AlertDialog.Builder(this, ThemeResources.dialogTheme)
                .setSingleChoiceItems(spaceLabels, selected, this::onForwardSpaceSelected)
                .show();
    }

    private void showAdIfNeeded() {
        if (!AdUtils.isAdFree(this)) {
            AdManager.getInstance().show(this, false, true, false, true);
        }
    }

    // Consumes owned in-app products and clears their cached purchase flags.
    private void consumePurchases() {
        // Each check is independent, so any combination of products can be consumed in a single
        // call.
        if (FeatureFlags.isSubscribed()) {
            BillingManager.getInstance().consumeProduct(0, "com.camerasideas.xcast.removead");
            BillingManager.getInstance().consumeProduct(0, "com.torsavia.xcast.pro.discount");
            AppPrefs.putBoolean2("VCLJLJL", false);
        }
        if (FeatureFlags.isAdFree()) {
            BillingManager.getInstance().consumeProduct(0, "com.torsavia.xcast.pro");
            AppPrefs.putBoolean2("s7vkQunh", false);
        }
        if (FeatureFlags.isTrialActive()) {
            BillingManager.getInstance().consumeProduct(0, "com.torsavia.xcast.bookmarks_history");
            AppPrefs.putBoolean2("cvlfcf", false);
        }
        if (FeatureFlags.isLifetimeUnlocked()) {
            BillingManager.getInstance().consumeProduct(0, "com.torsavia.xcast.recent_videos");
            AppPrefs.putBoolean2("eovlfdljf", false);
        }
        if (FeatureFlags.isPromoActive()) {
            BillingManager.getInstance().consumeProduct(0, "com.torsavia.xcast.playlist");
            AppPrefs.putBoolean2("PEWKFKCJL", false);
        }
    }

    /**
     * A failed query shows an error toast; a trial or subscription shows success; otherwise a
     * no-purchase dialog offers help.
     */
    private void handleTrialStatus(boolean ok, boolean trialActive, boolean subscribed) {
        if (!ok) {
            ToastHelper.showToastRes(StringIds.restoreFailed);
            return;
        }
        if (trialActive || subscribed) {
            ToastHelper.showToastRes(StringIds.restoreSuccess);
            // Rows are hidden from trialActive alone, so a subscription without a trial shows the
            // success toast but leaves the rows unchanged.
            updateRowVisibility(trialActive);
            return;
        }
        showPrivacyDialog();
    }

    private ArrayList<String> buildLanguageList() {
        String[] languages = LanguageList.languages;
        // Sized for the LanguageList entries plus the leading follow-system entry.
        ArrayList<String> list = new ArrayList<>(languages.length + 1);
        // The first entry shows the device language name written in that same language, for
        // example "Follow system (Deutsch)".
        list.add(String.format(Locale.ENGLISH, "%s (%s)", getString(StringIds.followSystem),
                Resources.getSystem().getConfiguration().locale.getDisplayLanguage(Resources.getSystem().getConfiguration().locale)));
        list.addAll(Arrays.asList(languages));
        return list;
    }

    private void showPrivacyDialog() {
        // Any exception from building or showing the dialog is swallowed, so the restore flow ends
        // without a dialog.
        try {
            new AlertDialog.Builder(this)
                    .setMessage(StringIds.noPurchaseFound)
                    .setPositiveButton(StringIds.ok, null)
                    .setNegativeButton(StringIds.help, new SettingDialogClickListener2(this))
                    .show();
        } catch (Exception ignored) {
        }
    }

    /**
     * A true argument means access is owned, so all three rows are set to GONE; false shows them.
     * Each row is checked for null before use.
     */
    private void updateRowVisibility(boolean visible) {
        if (premiumRow != null) premiumRow.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (restoreRow != null) restoreRow.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (convertRow != null) convertRow.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void showLanguageDialog() {
        // Uses the same +1 offset as initViews, so the preselected item matches the list built
        // below.
        int selected = PrefsUtils.getLanguage(this) + 1;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, ThemeResources.dialogTheme);
        ArrayList<String> languages = buildLanguageList();
        // A tap does not save right away; onForwardSpaceConfirm first loads the language bundle
        // for that index.
        dialogBuilder.setTitle(StringIds.language)
                .setSingleChoiceItems(languages.toArray(new String[languages.size()]), selected,
                        (dialog, which) -> onForwardSpaceConfirm(selected, dialog, which))
                .show();
    }

    /**
     * Gives the forward-space length in seconds from the stored index, for example index 3 gives
     * 120.
     */
    public static int getForwardSpaceSeconds() {
        return SPACE_SECONDS[PrefStore.getInt("forward_space", 0)];
    }

    @Override
    public Callback getPresenter() {
        // Each call returns a new Callback. invoke acts only while pendingPremium is set and
        // clears it first, so repeated invokes toggle the switch at most once.
        return new Callback() {
            @Override
            public void invoke() {
                if (!isDestroyed() && !isFinishing() && pendingPremium) {
                    pendingPremium = false;
                    convertSwitch.toggle();
                }
            }
        };
    }

    @Override
    public SettingActivity getData() {
        return this;
    }

    @Override
    public String getTag() {
        // The same string that onCheckedChanged and onClick pass to checkAccess.
        return getString(StringIds.convertFeatureName);
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void showThemeDialog() {
        Analytics.logEvent("Theme", "ThemeShow");
        RadioGroupBinding binding = RadioGroupBinding.inflate(LayoutInflater.from(this));
        // The dialog is shown before it is styled, and the radio listener is set only after the
        // initial check, so preselecting does not fire onThemeSelected.
        AlertDialog themeDialog = new AlertDialog.Builder(this)
                .setView(binding.getRoot()).show();
        DialogHelper.applyDialogStyle(themeDialog);
        int checked = ThemeUtils.getThemeName().equals("Normal") ? ViewIds2.themeLightOption :
                ThemeUtils.getThemeName().equals("Dark") ? ViewIds2.themeDarkOption : ViewIds2.themeSystemOption;
        binding.group.check(checked);
        binding.group.setOnCheckedChangeListener((group, checkedId) -> {
            themeDialog.dismiss();
            onThemeSelected(group, checkedId);
        });
    }

    private void onThemeSelected(RadioGroup group, int checkedId) {
        if (isDarkFeatureIntent()) Analytics.logEvent("NewFeatures", "FeatureUse");
        Analytics.logEvent("Theme", "ThemeSwitch");
        // An unmatched id applies no theme, but the event is still posted and the screen still
        // restarts.
        if (checkedId == ViewIds2.themeSystemOption) applyTheme("systemDef");
        else if (checkedId == ViewIds2.themeLightOption) applyTheme("Normal");
        else if (checkedId == ViewIds2.themeDarkOption) applyTheme("Dark");
        // Other components learn of the change through the event; finishing and restarting makes
        // this screen inflate again with the new theme.
        EventBus.getDefault().post(new ThemeChangedEvent());
        finish();
        startActivity(new Intent(this, SettingActivity.class));
    }

    public void removeGuideView() {
        // Calling again after removal is harmless: the animation is cancelled again, and a null
        // parent skips the removal step.
        if (guideAnimation == null) return;
        guideAnimation.cancelAnimation();
        guideAnimation.removeAllAnimatorListeners();
        // If the guide is tagged with a view, that view's background is reset to the platform
        // selectableItemBackground, resolved from a fresh theme.
        Object tag = guideAnimation.getTag();
        if (tag instanceof View) {
            TypedValue typedValue = new TypedValue();
            getResources().newTheme().resolveAttribute(
                    android.R.attr.selectableItemBackground, typedValue, false);
            ((View) tag).setBackgroundResource(typedValue.resourceId);
        }
        ViewParent parent = guideAnimation.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(guideAnimation);
        }
    }

    private boolean isRtlLanguage() {
        // The check is by substring, so any language tag containing "ar" or "fa" counts as
        // right-to-left.
        Locale locale = DialogUtils.getLocaleFor(this, PrefsUtils.getLanguage(this));
        return locale != null && (
                locale.toLanguageTag().contains("ar") || locale.toLanguageTag().contains("fa"));
    }

    private void onLanguageChosen(DialogInterface dialog, int selected, int which) {
        // The callback can arrive after the bundle loads, when the activity may already be gone.
        if (isDestroyed() || isFinishing()) return;
        dialog.dismiss();
        // Picking the item that is already selected closes the dialog without saving or
        // restarting.
        if (selected == which) return;
        // Removes the list offset: index 0 (follow system) is stored as -1, and index 3 as 2.
        PrefsUtils.setLanguage(this, which - 1);
        // The locale is refreshed before the restart so that the new instance loads strings in the
        // chosen language.
        XCastContextWrapper.getInstance().refreshLocale(this);
        finish();
        startActivity(new Intent(this, getClass()));
    }

    private void onChoiceBlocked(DialogInterface dialog, int which) {
        if (isDestroyed() || isFinishing()) return;
        // On load failure, shows a toast and re-checks the item index passed in, so the list
        // selection does not move to the failed choice.
        ToastHelper.showToastRes(StringIds.languageLoadFailed);
        ((AlertDialog) dialog).getListView().setItemChecked(which, true);
    }

    private void onForwardSpaceConfirm(int selected, DialogInterface dialog, int which) {
        // The first callback runs once the bundle is ready and the second runs on failure; both
        // are given the dialog and the list indices.
        LanguageDownloader.loadLanguageBundle(this, which, () -> onLanguageChosen(dialog, selected, which),
                () -> onChoiceBlocked(dialog, selected));
    }

    private void onForwardSpaceSelected(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Stores the index, not the seconds; getForwardSpaceSeconds converts it through
        // SPACE_SECONDS.
        PrefStore.putInt("forward_space", which);
        forwardSpaceText.setText(spaceLabels[which]);
    }

    private void openHelp(DialogInterface dialog, int which) {
        HelpActivity.launcher.startFaq(this);
    }

    /**
     * Static entry point into the private openHelp, taking the activity explicitly.
     */
    public static void dispatchOpenHelp(SettingActivity activity, DialogInterface dialog, int which) {
        activity.openHelp(dialog, which);
    }

    public static void dispatchScrollChanged(SettingActivity activity, View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
    }

    /**
     * After the first two plays, this listener swaps itself for a GuideRemoveListener, adds an
     * alpha update listener, and plays once more without repeating, so the guide fades out during
     * the last pass.
     */
    static class GuideAnimListener extends AnimatorListenerAdapter {
        final SettingActivity activity;

        GuideAnimListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            activity.guideAnimation.removeAnimatorListener(this);
            activity.guideAnimation.addAnimatorListener(new GuideRemoveListener(this));
            activity.guideAnimation.addAnimatorUpdateListener(new SettingAnimationListener(this));
            activity.guideAnimation.setRepeatCount(0);
            activity.guideAnimation.playAnimation();
        }

        /**
         * Static entry point into the private updateGuideAlpha for the update listener.
         */
        public static void forwardAnimationUpdate(GuideAnimListener listener, ValueAnimator animation) {
            listener.updateGuideAlpha(animation);
        }

        private void updateGuideAlpha(ValueAnimator animation) {
            float progress = animation.getAnimatedFraction();
            // Alpha falls linearly with progress; a fraction of 0.25 gives alpha 0.75, and the end
            // of the pass gives 0.
            activity.guideAnimation.setAlpha(1.0F - progress);
        }
    }

    /**
     * Ends the guide after the fading pass by detaching the view.
     */
    private static class GuideRemoveListener extends AnimatorListenerAdapter {
        final GuideAnimListener guideAnim;

        GuideRemoveListener(GuideAnimListener listener) {
            this.guideAnim = listener;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Detaches itself first, then removeGuideView cancels the animation, clears the
            // remaining listeners and removes the view from its parent.
            guideAnim.activity.guideAnimation.removeAnimatorListener(this);
            guideAnim.activity.removeGuideView();
        }
    }
}
