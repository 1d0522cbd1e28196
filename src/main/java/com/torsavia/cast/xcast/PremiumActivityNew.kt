/*
 * Runs a subscription paywall in which the user picks a yearly, monthly or lifetime plan and buys
 * it through the shared BillingManager. The selected product id is the state the plan option
 * listeners, refreshPlanUi and the purchase button all work from. Purchase calls set a purchasing
 * guard and remember the product, and BillingManager reports back through onPurchaseResult, which
 * logs analytics, moves on or offers a retry, then clears the guard. Java listener classes call
 * into the private logic through the companion's forwarders. The listener is registered in
 * onCreate and removed in onRelease.
 */
package com.torsavia.cast.xcast

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import base.BaseBindingActivity
import app.binding.PremiumBinding
import app.binding.PremiumPagerItemBinding
import app.model.ReviewItem
import com.airbnb.lottie.LottieAnimationView
import app.cast.ui.PremiumExitDialog
import analytics.Analytics
import analytics.AppLog
import app.concurrent.AppPrefs
import app.concurrent.FeatureFlags
import app.concurrent.LocaleUtils
import app.concurrent.PrefStore
import app.concurrent.ScreenUtils
import app.concurrent.ToastHelper
import utils.UnitUtils
import utils.setInsetsListener
import utils.setLineSpacing
import utils.getScreenHeight
import com.torsavia.cast.xcast.iab.BillingManager
import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale

class PremiumActivityNew : BaseBindingActivity<PremiumBinding>(), BillingManager.BillingStateListener {

    /**
     * Source tag from the launching intent, reported with the PremiumSource events;
     * discount-product purchases skip the source events.
     */
    private var pageTag: String? = null
    private var showPromo: Boolean = false
    private var returnToMain: Boolean = false
    private var refOrStream: Parcelable? = null
    /**
     * Set by purchaseOneTime or subscribe and cleared only in onPurchaseResult, so further taps do
     * nothing until billing answers.
     */
    private var purchasing: Boolean = false
    /**
     * Read from the "extra_action" extra; a value of 1 sends the user to HistoryActivity after a
     * successful purchase.
     */
    private var pendingAction: Int = 0
    /**
     * Product of the last purchase attempt, which onPurchaseResult and the retry dialog reuse; a
     * dismissed retry sets it back to null.
     */
    private var pendingProductId: String? = null
    private val handler = Handler(Looper.getMainLooper())
    private var coverRunnable: Runnable? = null

    /**
     * Yearly is selected by default, matching the selected state onCreate gives optionYearly.
     */
    private var selectedProductId: String = "xcast.sub.yearly"

    companion object PremiumLauncher {
        /**
         * The "ab_iap" preference decides which paywall opens: this screen when true, the older
         * PremiumActivity otherwise (the default).
         */
        fun isIapEnabled(): Boolean = PrefStore.getBoolean("ab_iap", false)

        @JvmStatic
        fun buildIntent(ctx: Context, tag: String?, returnToMainFirst: Boolean, promo: Boolean): Intent {
            // The extras are put only when tag is non-null, so with a null tag the promo and
            // return flags fall back to false in onCreate.
            return if (isIapEnabled()) {
                Intent(ctx, PremiumActivityNew::class.java).apply {
                    tag?.let {
                        putExtra("pageTag", it)
                        putExtra("show_promo", promo)
                        putExtra("return_to_main", returnToMainFirst)
                    }
                }
            } else {
                PremiumActivity.wrapIntent(ctx, tag, returnToMainFirst, promo)
            }
        }

        /**
         * Like buildIntent, but it starts the chosen screen right away instead of returning an
         * intent.
         */
        fun startPremium(ctx: Context, tag: String?, returnToMainFirst: Boolean, promo: Boolean) {
            if (isIapEnabled()) {
                val intent = Intent(ctx, PremiumActivityNew::class.java).apply {
                    tag?.let {
                        putExtra("pageTag", it)
                        putExtra("show_promo", promo)
                        putExtra("return_to_main", returnToMainFirst)
                    }
                }
                ctx.startActivity(intent)
            } else {
                PremiumActivity.launch(ctx, tag, returnToMainFirst, promo)
            }
        }

        @JvmStatic
        fun launch(context: Context, pageTag: String?) = startPremium(context, pageTag, returnToMainFirst = false, promo = false)

        @JvmStatic
        fun launchWithOptions(context: Context, pageTag: String?, promo: Boolean) = startPremium(context, pageTag, returnToMainFirst = false, promo = promo)

        // Entry points of the Java listener classes (PremiumClickListener2, PremiumStartTask, ...).
        @JvmStatic
        fun forwardSelectYearly(activity: PremiumActivityNew, view: View?) = activity.selectYearly(view)

        @JvmStatic
        fun forwardSelectMonthly(activity: PremiumActivityNew, view: View?) = activity.selectMonthly(view)

        @JvmStatic
        fun forwardPurchaseClick(activity: PremiumActivityNew, view: View?) = activity.purchaseSelected()

        @JvmStatic
        fun forwardPurchaseYearly(activity: PremiumActivityNew) = activity.subscribe("xcast.sub.yearly")

        @JvmStatic
        fun forwardOpenTerms(activity: PremiumActivityNew, view: View?) = activity.openTerms()

        @JvmStatic
        fun forwardClose(activity: PremiumActivityNew, view: View?) = activity.onBackPressed()

        @JvmStatic
        fun forwardAdjustDivider(activity: PremiumActivityNew) = activity.resizeBottomDivider()

        @JvmStatic
        fun forwardRetryConfirm(activity: PremiumActivityNew, type: Int, dialog: DialogInterface, which: Int) =
            activity.onRetryConfirmed(type, dialog, which)

        @JvmStatic
        fun forwardRetryDismiss(activity: PremiumActivityNew, dialog: DialogInterface, which: Int) =
            activity.onRetryDismissed(dialog, which)

        /**
         * Returns Unit as Any so Java callers can use it where a value-returning callback is
         * expected.
         */
        @JvmStatic
        fun onPagerPageSelected(activity: PremiumActivityNew, index: Int): Any {
            activity.selectPagerItem(index)
            return Unit
        }

        @JvmStatic
        fun onInsetsApplied(activity: PremiumActivityNew, insets: androidx.core.graphics.Insets): Any {
            activity.applyCloseInsets(insets)
            return Unit
        }

        @JvmStatic
        fun onTrialAnimationUpdate(lottie: LottieAnimationView, activity: PremiumActivityNew, animation: ValueAnimator) =
            activity.showDelayMessage(lottie, animation)

        @JvmStatic
        fun forwardShowView(cover: ImageView) {
            cover.visibility = View.VISIBLE
        }

        @JvmStatic
        fun forwardBindReviewItem(binding: PremiumPagerItemBinding, item: ReviewItem, position: Int) =
            bindReviewItem(binding, item, position)

        /**
         * RTL locales get no extra line spacing, while other locales get 16dp through the
         * one-argument setLineSpacing extension from utils.
         */
        private fun bindReviewItem(binding: PremiumPagerItemBinding, item: ReviewItem, position: Int) {
            binding.tvTitle.text = item.title
            binding.tvReview.text = item.review
            val locale = Locale.getDefault()
            if (LocaleUtils.isRtlLocale(locale)) {
                binding.tvReview.setLineSpacing(0f, 1f)
            } else {
                binding.tvReview.setLineSpacing(UnitUtils.dpToPx(16))
            }
        }
    }

    private fun registerIabListener() = BillingManager.getInstance().addListener(this)
    private fun unregisterIabListener() = BillingManager.getInstance().removeListener(this)

    /** Opens MainActivity when asked to return there, otherwise the screen chosen by the intent's action. */
    private fun openNextScreen() {
        if (returnToMain) {
            startActivity(Intent(this, MainActivity::class.java).putExtra("extra_ref_or_stream", refOrStream))
        } else if (pendingAction == 1) {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
    }

    /**
     * Strips digits, punctuation and spaces from the displayed price to keep only the currency
     * symbol, then divides the yearly micros by 12. For example, "$6.99" with 13990000 micros
     * gives "$" and 13.99 / 12 = 1.1658, which an English locale formats as "$1.17". The symbol
     * always goes first, even where the store string puts it after the number.
     */
    private fun formatMonthlyPrice(monthlyPrice: String, rawPriceMicros: Long): String {
        val currencyNoNumber = monthlyPrice.replace("[\\p{N}\\p{P}\\p{Zs}]+".toRegex(), "").trim()
        val nf = NumberFormat.getNumberInstance(Locale.getDefault()).apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 2
        }
        val perMonth = (rawPriceMicros / 1000000f) / 12f
        return "$currencyNoNumber${nf.format(perMonth)}"
    }

    private fun readIntentAction() {
        intent?.let { if (it.hasExtra("extra_action")) pendingAction = it.getIntExtra("extra_action", 0) }
    }

    /**
     * When the delay applies, the yearly purchase goes to PremiumStartTask on the main handler
     * after 2 seconds while a looping animation covers the screen. onDestroy removes pending
     * handler work, so the task is dropped if the screen goes away first.
     */
    private fun purchaseYearlyNow() {
        // Optionally play the delay animation before launching the yearly subscription
        if (AppPrefs.isRegistered() && PrefStore.getBoolean("trial_delay", false)) {
            binding.delayLottie.cancelAnimation()
            binding.delayLottie.setRepeatCount(Int.MAX_VALUE)
            binding.delayLottie.playAnimation()
            binding.delayCover.visibility = View.VISIBLE
            binding.delayText.setText(R.string.delay_waiting)
            handler.postDelayed(PremiumStartTask(this), 2000L)
            return
        }
        subscribe("xcast.sub.yearly")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge with transparent bars has to be set before super.onCreate inflates the
        // binding.
        WindowCompat.setDecorFitsSystemWindows(window, false); window.statusBarColor = android.graphics.Color.TRANSPARENT; window.navigationBarColor = android.graphics.Color.TRANSPARENT
        super.onCreate(savedInstanceState)
        pageTag = intent.getStringExtra("pageTag")
        showPromo = intent.getBooleanExtra("show_promo", false)
        returnToMain = intent.getBooleanExtra("return_to_main", false)
        refOrStream = intent.getParcelableExtra("extra_ref_or_stream")
        val cover = binding.close
        cover.setInsetsListener(PremiumResultMapper(this) as (androidx.core.graphics.Insets) -> Unit)
        val windowInsetsController = WindowCompat.getInsetsController(window, binding.rootLayout)!!
        windowInsetsController.hide(androidx.core.view.WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = 2

        // Persian hides the years counter and gives the users counter a 10dp bottom margin in
        // place of that row. Other locales show a count of 6 with both counters at 30sp.
        if (Locale.getDefault().language == "fa") {
            binding.tvYearsCount.visibility = View.GONE
            val usersParams = binding.tvUsersCount.layoutParams as ConstraintLayout.LayoutParams
            usersParams.bottomMargin = UnitUtils.dpToPx(10)
            binding.tvUsersCount.layoutParams = usersParams
        } else {
            binding.tvYearsCount.text = "6"
            binding.tvYears.visibility = View.VISIBLE
            binding.tvYearsCount.textSize = 30.0F
            binding.tvUsersCount.textSize = 30.0F
        }

        cover.setOnClickListener(PremiumViewClickListener2(this))

        // Kept in a field so onRelease can remove the delayed post if the screen closes within the
        // first second.
        coverRunnable = ImageReloadTask(cover).also {
            cover.postDelayed(it, 1000L)
        }

        // Yearly is the default plan
        binding.optionYearly.isSelected = true
        refreshPlanUi()

        binding.optionMonthly.setOnClickListener(PremiumClickListener2(this))

        // Lifetime option, handled inline rather than through a Java listener class.
        binding.optionForever.setOnClickListener { v ->
            // Remove-ad (lifetime)
            binding.optionForever.isSelected = true
            binding.optionMonthly.isSelected = false
            binding.optionYearly.isSelected = false
            selectedProductId = "com.camerasideas.xcast.removead"
            refreshPlanUi()
        }

        binding.optionYearly.setOnClickListener(PremiumTapListener(this))

        // Terms link
        binding.tvTerms.setOnClickListener(PremiumPlanClickListener(this))

        val lottie = binding.delayLottie
        lottie.addAnimatorUpdateListener(AnimationUpdateListener(lottie, this))
        // Single purchase CTA
        binding.trialButton.setOnClickListener(PremiumFeatureClickListener(this))

        // Prices come from the stored product details, and the literal values are used only when
        // no detail is stored.
        binding.tvMonthlyPrice.text = AppPrefs.getDetail("xcast.sub.monthly", "$4.99")
        binding.tvForeverPrice.text = AppPrefs.getDetail("com.camerasideas.xcast.removead", "$13.99")
        val yearlyPrice = AppPrefs.getDetail("xcast.sub.yearly", "$6.99")
        binding.tvYearlyPrice.text = yearlyPrice
        val priceMicros = AppPrefs.getPrice("xcast.sub.yearly", 13990000L)
        // The monthly equivalent is built from the stored yearly price string and its micros
        // (13990000 when none is stored).
        binding.tvYearlyMonthlyPrice.text = getString(R.string.price_per_month, formatMonthlyPrice(yearlyPrice!!, priceMicros))
        val lottieView = binding.trialButton
        readIntentAction()
        registerIabListener()
        // Runs after layout so the title size and screen width are known. The button gets the full
        // screen width and a height of 62/360 of that width, but never less than the 62dp default.
        // For example, a 1440px wide screen gives 1440 / 360 * 62 = 248px.
        lottieView.post {
            // Unit 0 is pixels, which matches the pixel value textSize returns, so both titles end
            // up the same size.
            binding.tvTitleSecond.setTextSize(0, binding.tvTitleFirst.textSize)
            val lp = lottieView.layoutParams
            lp.width = ScreenUtils.getScreenWidth(this)
            val dpValue = ScreenUtils.getScreenWidth(this) / 360.0F * 62.0F
            val defaultHeight = ScreenUtils.dpToPx(lottieView.context, 62.0F)
            lp.height = if (dpValue.toInt() < defaultHeight) defaultHeight else dpValue.toInt()
            lottieView.requestLayout()
        }

        // Review pager
        val items = listOf(
            ReviewItem(getString(R.string.review_title_1), getString(R.string.review_content_1)),
            ReviewItem(getString(R.string.review_title_2), getString(R.string.review_content_2)),
            ReviewItem(getString(R.string.review_title_3), getString(R.string.review_content_3)),
            ReviewItem(getString(R.string.review_title_4), getString(R.string.review_content_4)),
            ReviewItem(getString(R.string.review_title_5), getString(R.string.review_content_5))
        )

        binding.reviewPager.setup(this, PremiumPagerItemBinding::class.java, items, PremiumResultForwarder())
        binding.pageIndicator.setCount(items.size)
        binding.reviewPager.setOnPageChangeListener(PremiumIntegerForwarder(this))

        // Called last because it posts work on planContainer that measures the finished layout.
        setupScrollListener()
    }

    /**
     * Replaces the text layer named "Start FREE Trial" inside the Lottie button and maps its font
     * to a bold Typeface. isRegistered picks the free-trial label over the default one.
     */
    private fun setTrialButtonLabel(isRegistered: Boolean) {
        val lottie = binding.trialButton
        val fonts = HashMap<String, Typeface>()
        fonts["Proxima Nova"] = Typeface.create("proximanova_black", Typeface.BOLD)
        lottie.setFontMap(fonts)
        val delegate = com.airbnb.lottie.TextDelegate(lottie).apply {
            setText("Start FREE Trial", getString(if (isRegistered) R.string.trial_button_free else R.string.trial_button_default))
        }
        lottie.setTextDelegate(delegate)
    }

    private fun selectYearly(v: View?) {
        // Yearly
        binding.optionYearly.isSelected = true
        binding.optionForever.isSelected = false
        binding.optionMonthly.isSelected = false
        selectedProductId = "xcast.sub.yearly"
        refreshPlanUi()
    }

    private fun selectMonthly(v: View?) {
        // Monthly plan
        binding.optionMonthly.isSelected = true
        binding.optionForever.isSelected = false
        binding.optionYearly.isSelected = false
        selectedProductId = "xcast.sub.monthly"
        refreshPlanUi()
    }

    private fun openTerms() {
        startActivity(Intent(this, TermsActivity::class.java))
    }

    /**
     * Keeps the close button 6dp below the top system inset, since the window draws behind the
     * bars.
     */
    private fun applyCloseInsets(insets: androidx.core.graphics.Insets) {
        val cover = binding.close
        val params = cover.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = insets.top + UnitUtils.dpToPx(6)
        cover.layoutParams = params
    }

    private fun showDelayMessage(lottie: LottieAnimationView, animation: ValueAnimator) {
        // Once the delay animation reaches frame 29, show the message with its highlighted part
        if (lottie.frame >= 29) {
            // The full message is rebuilt on every frame update from 29 on, and the color span
            // covers the first place the highlight text appears.
            val highlight = getString(R.string.delay_highlight)
            val message = getString(R.string.delay_message, highlight)
            val spannable = SpannableString(message)
            val start = message.indexOf(highlight)
            spannable.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.premium_highlight)),
                start,
                highlight.length + start,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.delayText.text = spannable
        }
    }

    private fun setupScrollListener() {
        // Resizing the divider is posted so planContainer has its on-screen position and height.
        // Every scroll then rechecks whether the bottom gradient is needed.
        binding.planContainer.post(PremiumTaskRunnable(this))
        binding.scrollView.setOnScrollChangeListener { _, _, _, _, _ -> updateGradientVisibility() }
    }

    /** Stretches the bottom divider to fill the space left below the plan container. */
    private fun resizeBottomDivider() {
        // Space is the screen height minus the bottom edge of planContainer. For example, screen
        // 2000, top 1200 and height 500 give 300. If that is more than the bottom panel's height,
        // the divider takes the space less 40dp; otherwise it takes the panel height less 20dp.
        val location = IntArray(2)
        binding.planContainer.getLocationOnScreen(location)
        val space = getScreenHeight() - (location[1] + binding.planContainer.height)
        val divider = binding.viewDividerBottom
        val params = divider.layoutParams as ConstraintLayout.LayoutParams
        if (space > binding.bottomPanel.height) {
            params.height = space - UnitUtils.dpToPx(40)
        } else {
            params.height = binding.bottomPanel.height - UnitUtils.dpToPx(20)
        }
        divider.layoutParams = params
    }

    private fun updateGradientVisibility() {
        // Direction 1 checks scrolling down, so the gradient hints at more content and hides once
        // the end is reached.
        val canScrollDown = binding.scrollView.canScrollVertically(1)
        binding.gradient.visibility = if (canScrollDown) View.VISIBLE else View.GONE
    }

    private fun selectPagerItem(index: Int) {
        binding.pageIndicator.setSelection(index)
    }

    /** Refreshes the trial button label and the text below it after a plan change. */
    private fun refreshPlanUi() {
        // The trial wording appears only when the yearly plan is selected and the user is
        // registered. Every other case shows the general purchase info. The underlined terms line
        // is always added, and tapping tvTerms reaches openTerms through its listener.
        val registered = AppPrefs.isRegistered()
        setTrialButtonLabel(selectedProductId == "xcast.sub.yearly" && registered)
        val priceTv: TextView = binding.tvTerms
        val builder = SpannableStringBuilder()
        if (selectedProductId == "xcast.sub.yearly" && registered) {
            builder.append(getString(R.string.trial_then_price, AppPrefs.getDetail("xcast.sub.yearly", "$6.99")))
        } else {
            builder.append(getString(R.string.purchase_info))
        }
        builder.append('\n')
        val underline = UnderlineSpan()
        val start = builder.length
        builder.append(getString(R.string.terms_link))
        builder.setSpan(underline, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        priceTv.text = SpannedString(builder)
    }

    private fun purchaseSelected() {
        // Each plan logs two click events after starting its purchase; an unknown id does nothing.
        when (selectedProductId){
            "xcast.sub.yearly"->{
                purchaseYearlyNow()
                Analytics.logEvent("Click_Premium","Yearly")
                Analytics.logEvent("Click_Premium","Yearly_b")
            }
            "xcast.sub.monthly"->{
              subscribe("xcast.sub.monthly")
                Analytics.logEvent("Click_Premium","Monthly")
                Analytics.logEvent("Click_Premium","Monthly_b")
            }
            "com.camerasideas.xcast.removead"->{
                purchaseOneTime("com.camerasideas.xcast.removead")
                Analytics.logEvent("Click_Premium","Forever")
                Analytics.logEvent("Click_Premium","Forever_b")
            }
        }
    }

    /**
     * Type 0 matches the value purchaseOneTime passes to BillingManager and repeats a one-time
     * purchase, while any other type subscribes again. Nothing happens once pendingProductId has
     * been cleared.
     */
    private fun purchasePendingProduct(type: Int) {
        if (!TextUtils.isEmpty(pendingProductId)) {
            if (type == 0) {
                purchaseOneTime(pendingProductId!!)
            } else {
                subscribe(pendingProductId!!)
            }
        }
    }

    private fun trackPurchaseSuccess(id: String?) {
        // The purchase source is logged for every product except the discount one, which instead
        // gets its own exit-window event below.
        pageTag?.takeIf { !TextUtils.equals(id, "com.torsavia.xcast.pro.discount") }?.let {
            Analytics.logEvent("PremiumSourcePurchase", it)
        }
        when (id) {
            "com.camerasideas.xcast.removead" -> {
                Analytics.logEvent("PurchaseItems_new", "Forever")
                Analytics.logEvent("PurchaseItems_new", "Forever_b")
            }
            "com.torsavia.xcast.recent_videos" -> {
                Analytics.logEvent("PurchaseItems_new", "Recent")
            }
            "com.torsavia.xcast.pro" -> {
                Analytics.logEvent("PurchaseItems_new", "RemoveAd")
            }
            "com.torsavia.xcast.pro.discount" -> {
                Analytics.logEvent("PremiumExitWindow", "PurchaseSuccess")
            }
            "com.torsavia.xcast.bookmarks_history" -> {
                Analytics.logEvent("PurchaseItems_new", "BookmarkHistory")
            }
            "xcast.sub.yearly" -> {
                Analytics.logEvent("PurchaseItems_new", "Yearly")
                Analytics.logEvent("PurchaseItems_new", "Yearly_b")
            }
            "com.torsavia.xcast.playlist" -> {
                Analytics.logEvent("PurchaseItems_new", "Playlist")
            }
            "xcast.sub.monthly" -> {
                Analytics.logEvent("PurchaseItems_new", "Monthly")
                Analytics.logEvent("PurchaseItems_new", "Monthly_b")
            }
        }
    }

    /**
     * The early return stops a second billing flow while one is open. The 0 passed to
     * BillingManager is the same type code purchasePendingProduct checks when retrying a one-time
     * product.
     */
    fun purchaseOneTime(productId: String) {
        if (purchasing) return
        purchasing = true
        pendingProductId = productId
        BillingManager.getInstance().launchInAppPurchase(this, 0, productId)
        if (!TextUtils.equals(productId, "com.torsavia.xcast.pro.discount")) {
            Analytics.logEvent("PremiumSourceClick", pageTag)
        }
    }

    /**
     * The same guard and bookkeeping as purchaseOneTime, but it starts a subscription flow with
     * type 2.
     */
    fun subscribe(productId: String) {
        if (purchasing) return
        purchasing = true
        pendingProductId = productId
        BillingManager.getInstance().launchSubscription(this, 2, productId)
        if (!TextUtils.equals(productId, "com.torsavia.xcast.pro.discount")) {
            Analytics.logEvent("PremiumSourceClick", pageTag)
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.logScreen("Premium")
        Analytics.logScreen("Premium_b")
        // The source event is skipped during an active purchase, so returning from the billing
        // sheet does not count as a new visit.
        if (!TextUtils.equals(pendingProductId, "com.torsavia.xcast.pro.discount") && !purchasing) {
            Analytics.logEvent("PremiumSource", pageTag)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.screens_premium, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_close) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onStateChanged(iabState: BillingManager.BillingState) {
        // Any billing state change closes the screen once the user counts as subscribed.
        if (FeatureFlags.isSubscribed()) finish()
    }

    override fun onPurchaseResult(type: Int, success: Boolean, errorCode: Int) {
        // On success it logs, shows a toast and opens any follow-up screen before finishing.
        if (success) {
            trackPurchaseSuccess(pendingProductId)
            ToastHelper.showToastRes(R.string.purchase_success)
            openNextScreen()
            finish()
        } else {
            // No dialog is built for an activity that is finishing or destroyed.
            if (isDestroyed || isFinishing) return
            // Purchase failure dialog
            AlertDialog.Builder(this).setMessage(R.string.purchase_failed)
                .setPositiveButton(R.string.retry, PremiumOptionClickListener(this, type))
                .setNegativeButton(R.string.cancel, PremiumCancelListener(this))
                .setCancelable(false)
                .show()
            AppLog.logEvent("PremiumPage", "RemoveAd/Failed")
        }
        // Cleared on both success and failure so a retry can pass the guard in purchaseOneTime and
        // subscribe.
        purchasing = false
        // Also stops the delay animation and hides its cover, which purchaseYearlyNow may have
        // started.
        try {
            binding.delayLottie.cancelAnimation()
        } catch (e: Exception) {
        }
        binding.delayCover.visibility = View.GONE
    }

    private fun onRetryConfirmed(productIndex: Int, di: DialogInterface, which: Int) {
        // Ignored while finishing. Otherwise the dialog is closed and the same product is bought
        // again.
        if (!isFinishing) {
            di.dismiss()
            purchasePendingProduct(productIndex)
        }
    }

    private fun onRetryDismissed(di: DialogInterface, which: Int) {
        pendingProductId = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stores the time this screen was last closed in the "last_record" preference.
        PrefStore.putLong("last_record", System.currentTimeMillis())
        // Drops a pending delayed purchase and any other main-handler work before the screen goes
        // away.
        handler.removeCallbacksAndMessages(null)
        try {
            binding.delayLottie.cancelAnimation()
        } catch (e: Exception) {
        }
    }

    override fun onRelease() {
        // Detaches from the BillingManager singleton so it stops calling back into a released
        // activity.
        unregisterIabListener()
        binding.close.removeCallbacks(coverRunnable)
        coverRunnable = null
    }

    override fun onBackPressed() {
        // The exit promo shows only while the stored "promo_show" count is below "promo_dialog"
        // (default 1). Both counts live in preferences, so with the defaults it appears once in
        // total: 0 < 1 shows it and raises the count to 1, and the next back press closes
        // normally.
        if (showPromo && PrefStore.getInt("promo_show", 0) < PrefStore.getInt("promo_dialog", 1)) {
            PremiumExitDialog().show(supportFragmentManager, "")
            PrefStore.putInt("promo_show", PrefStore.getInt("promo_show", 0) + 1)
            return
        }
        // When asked to return to main, MainActivity is started again with the original ref or
        // stream extra before this screen closes.
        if (returnToMain) startActivity(Intent(this, MainActivity::class.java).putExtra("extra_ref_or_stream", refOrStream))
        super.onBackPressed()
    }
}
