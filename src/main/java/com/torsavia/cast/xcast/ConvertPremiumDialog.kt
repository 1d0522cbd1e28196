/*
 * Shows a frameless offer for the yearly subscription and closes itself once a subscription is
 * active. onCreateView inflates the binding and registers with BillingManager, onDestroyView
 * unregisters, and onViewCreated fills the texts and attaches click listeners. A subscribe tap
 * reaches BillingManager through subscribeYearly, and completion is detected in onStateChanged,
 * not onPurchaseResult.
 */
package com.torsavia.cast.xcast

import analytics.Analytics
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.ProfileBinding
import com.torsavia.cast.xcast.iab.BillingManager
import com.torsavia.cast.xcast.iab.BillingManager.BillingState
import com.torsavia.cast.xcast.iab.BillingManager.BillingStateListener
import app.concurrent.AppPrefs
import app.concurrent.FeatureFlags
import text.LinkTextHelper

class ConvertPremiumDialog : DialogFragment(), BillingStateListener {

    private var binding: ProfileBinding? = null
    private var pendingDisposable: (() -> Unit)? = null

    /**
     * setStyle must run before the dialog is created, so it is called at construction.
     */
    init {
        setStyle(STYLE_NO_FRAME, R.style.ConvertPremiumDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.avatar?.setOnClickListener(HostClickListener(this))
        binding?.detail1?.setOnClickListener(HostViewClickListener(this))
        val isRegistered = AppPrefs.isRegistered()
        // Registered users see yearly_button_registered and others see yearly_button; the same
        // flag picks the price string below.
        binding?.detail1 ?.text = getString(if (isRegistered) R.string.yearly_button_registered else R.string.yearly_button)
        // The price is read under the same product id that subscribeYearly launches. For example,
        // an unregistered user whose value is "$6.99" sees yearly_price formatted with "$6.99".
        val yearly = AppPrefs.getDetail("xcast.sub.yearly", "$6.99")
        binding?.detail2 ?.text = if (isRegistered) getString(R.string.yearly_price_registered, yearly) else getString(R.string.yearly_price, yearly)
        binding?.email?.let {
            LinkTextHelper.linkify(
                it,
                it.text.toString(),
                R.drawable.ic_link,
                Color.parseColor("#AAAAAA"),
                HostValueSupplier(this)
            )
        }
        view.setOnClickListener(HostTapListener(this))
        // Swallow clicks on the card so they do not dismiss the dialog
        binding?.header?.setOnClickListener(DismissViewListener())
        Analytics.track("ConvertPremiumWindow", "Show")
        (activity as? ControlActivity)?.setSkipNextResume(true)
    }

    private fun subscribeYearly() {
        Analytics.track("ConvertPremiumWindow", "Click")
        Analytics.track("Click_Premium", "Yearly")
        // The product id matches the price key read in onViewCreated.
        BillingManager.getInstance()
            .launchSubscription(activity, 12, "xcast.sub.yearly")
    }

    private fun showTermsDetail() {
        binding?.name?.visibility = View.VISIBLE
    }

    override fun onPurchaseResult(responseCode: Int, isSuccess: Boolean, state: Int) {
    }

    override fun onStateChanged(state: BillingState) {
        // The state argument is ignored, so any state change while FeatureFlags reports a
        // subscription counts as success and closes the dialog.
        if(FeatureFlags.isSubscribed()) {
            Analytics.track("PurchaseItems_new", "Yearly")
            Analytics.track("ConvertPremiumWindow", "PurchaseSuccess")
            // Cleared before dismiss() so that onDismiss does not invoke it on the purchase path.
            pendingDisposable = null
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProfileBinding.inflate(inflater, container, false)
        // Paired with removeListener in onDestroyView, so the registration lasts only as long as
        // the view.
        BillingManager.getInstance().addListener(this)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        BillingManager.getInstance().removeListener(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Resetting to null afterwards keeps a second dismiss from running it again.
        pendingDisposable?.invoke()
        pendingDisposable = null
    }

    // Entry points of the Java listener classes (HostClickListener, HostValueSupplier, ...).
    companion object {
        @JvmStatic
        fun onCloseClick(dialog: ConvertPremiumDialog, view: View?) = dialog.dismiss()

        @JvmStatic
        fun onCancelClick(dialog: ConvertPremiumDialog, view: View?) = dialog.dismiss()

        @JvmStatic
        fun onSubscribeClick(dialog: ConvertPremiumDialog, view: View?) = dialog.subscribeYearly()

        @JvmStatic
        fun onEmptyClick(view: View?) {
        }

        @JvmStatic
        fun showPrice(dialog: ConvertPremiumDialog): Any {
            // Despite its name, this only makes the terms detail view visible; the returned Unit
            // carries no data.
            dialog.showTermsDetail()
            return Unit
        }
    }
}
