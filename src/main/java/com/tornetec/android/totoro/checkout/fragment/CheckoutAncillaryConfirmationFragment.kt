/*
 * Shows the confirmation screen after an ancillary purchase, using the order, booking reference,
 * payment status and price detail held by the activity-scoped CheckoutViewModel. onCreateView
 * fills every section in one pass: the header booking code, the totals, a recap list per traveller
 * and the payment-detail block. If the order or the booking reference is missing, it asks the host
 * CheckoutActionListener to quit checkout instead. Collapsing the app bar cross-fades the toolbar
 * title and the booking container. onViewCreated then collapses the totals section and sends the
 * confirmation events at most once per saved-state lifetime.
 */
package com.tornetec.android.totoro.checkout.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.cul.order.extensions.emailAddress
import com.garneren.mobile.android.cul.order.extensions.getProductsByPassengerId
import com.garneren.mobile.android.cul.order.extensions.getTravellers
import com.garneren.mobile.android.cul.order.extensions.isFreeProduct
import com.garneren.mobile.android.ui.base.components.CopyableTextView
import com.garneren.mobile.android.ui.base.util.extensions.alignBottomView
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.adapter.AdditionalInfoDetailsAdapter
import com.tornetec.android.totoro.checkout.adapter.AncillaryCheckoutRecapListAdapter
import com.tornetec.android.totoro.checkout.helper.getMilesAmountLabel
import com.tornetec.android.totoro.checkout.listener.CheckoutActionListener
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.checkout.widget.CheckoutAncillaryConfirmationStatus
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.CheckoutAncillaryConfirmationPaymentBinding
import com.google.android.material.appbar.AppBarLayout
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * Registers itself as the app bar's offset listener in onCreateView, so scrolling drives
 * onOffsetChanged.
 */
class CheckoutAncillaryConfirmationFragment : TotoroFragment(), AppBarLayout.OnOffsetChangedListener {
    /**
     * Scoped to the activity, so this screen reads the order and payment data held by the shared
     * CheckoutViewModel.
     */
    private val viewModel: CheckoutViewModel by activityViewModel()

    /**
     * Set once sendConfirmationEvents has run; it is saved in onSaveInstanceState and read back in
     * onViewCreated so a recreated fragment does not send the events again.
     */
    private var eventSent = false

    private var binding: CheckoutAncillaryConfirmationPaymentBinding by viewBinding()
    /**
     * Non-null only while attached to a host that implements CheckoutActionListener; every call
     * uses ?. so actions do nothing without such a host.
     */
    private var orderDetailListener: CheckoutActionListener? = null
    private lateinit var ancillaryRecapAdapter: AncillaryCheckoutRecapListAdapter
    /**
     * Mirrors whether the toolbar title is shown; getAndSet lets the fade run only when this state
     * actually flips.
     */
    private val isTheTitleVisible = AtomicBoolean(false)
    /**
     * Starts true, but onViewCreated toggles it once, so the totals section is first displayed
     * collapsed.
     */
    private var isTotalViewExpanded = true

    /**
     * Handle expansion and interaction of the header view arrow.
     */
    private fun expandOrCollapseTotalView() {
        // Animates the layout change caused by the visibility switch below, over
        // EXPAND_ANIMATION_DURATION.
        TransitionManager.beginDelayedTransition(
            binding.checkoutConfirmationContentView,
            AutoTransition()
                .apply {
                    duration = EXPAND_ANIMATION_DURATION
                }
        )
        // Reads the state before it is toggled at the end: while expanded the group is hidden,
        // otherwise shown.
        binding.checkoutAncillaryConfirmationTotalViewGroup.visibility =
            if (isTotalViewExpanded) View.GONE else View.VISIBLE

        // A 180° X rotation flips the arrow upside down when collapsed; 0° restores it when
        // expanded.
        binding.checkoutAncillaryConfirmationTotalArrow.animate()
            .setDuration(EXPAND_ANIMATION_DURATION)
            .rotationX(
                if (isTotalViewExpanded) 180f else 0f
            )
            .start()
        // Toggled last so both steps above act on the previous state.
        isTotalViewExpanded = !isTotalViewExpanded
    }

    /**
     * percentage is the fraction of the app bar scrolled away, from onOffsetChanged; with a
     * threshold of 1f the title appears only when the bar is fully collapsed.
     */
    private fun handleToolbarTitleVisibility(percentage: Float) {
        val alphaAnimationsDuration = ALPHA_ANIMATIONS_DURATION.toLong()
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            // getAndSet returns the old value, so repeated offsets at 1.0 fade the views only on
            // the first one.
            if (!isTheTitleVisible.getAndSet(true)) {
                startAlphaAnimation(
                    binding.checkoutAncillaryConfirmationViewTitle,
                    alphaAnimationsDuration,
                    View.VISIBLE
                )
                startAlphaAnimation(
                    binding.checkoutAncillaryBookingContainer,
                    alphaAnimationsDuration,
                    View.INVISIBLE
                )
            }
        } else {
            // Fades back only if the title was showing, i.e. on the first offset below the
            // threshold.
            if (isTheTitleVisible.getAndSet(false)) {
                startAlphaAnimation(
                    binding.checkoutAncillaryConfirmationViewTitle,
                    alphaAnimationsDuration,
                    View.INVISIBLE
                )
                startAlphaAnimation(
                    binding.checkoutAncillaryBookingContainer,
                    alphaAnimationsDuration,
                    View.VISIBLE
                )
            }
        }
    }

    /**
     * The visibility argument only picks the fade direction; View.visibility is never changed
     * here, and fillAfter keeps the final alpha once the animation ends.
     */
    private fun startAlphaAnimation(v: View, duration: Long, visibility: Int) {
        val alphaAnimation = if (visibility == View.VISIBLE) AlphaAnimation(
            0f,
            1f
        ) else AlphaAnimation(
            1f,
            0f
        )

        alphaAnimation.duration = duration
        alphaAnimation.fillAfter = true
        v.startAnimation(alphaAnimation)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host Context implementing CheckoutActionListener is kept; any other host leaves
        // the listener null.
        if (context is CheckoutActionListener) {
            this.orderDetailListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = CheckoutAncillaryConfirmationPaymentBinding.inflate(layoutInflater, container, false)
        binding.parentLayout.alignBottomView()

        val order = viewModel.order.value
        val bookingReference = viewModel.getReferenceFlightProduct()?.reservation
        // Without both values the screen cannot be filled, so checkout is quit; the inflated but
        // unfilled view is still returned.
        if (order == null || bookingReference == null) {
            orderDetailListener?.quitCheckout()
        } else {

            val paymentStatusData = viewModel.paymentStatus.value

            val additionalInfo = paymentStatusData?.paymentMethod?.additionalInfo
            val paymentDetailData = viewModel.orderPriceDetail.value
            val products = order.productList
            // True only when milesPayed is non-null and its amount is not 0.0, e.g. null or 0.0
            // gives false and 1200.0 gives true.
            val isMilesPayment = !(paymentDetailData?.milesPayed?.amount == 0.0 || paymentDetailData?.milesPayed == null)

            // Update the booking reference info in header (the one we see on the scroll)
            binding.checkoutAncillaryConfirmationViewTitle.setText(bookingReference.bookingCode)
            binding.checkoutAncillaryConfirmationBookingRefNumber.apply {
                setText(bookingReference.bookingCode)
                setOnCopyListener(
                    object : CopyableTextView.OnCopyListener {
                        override fun onCopy() {
                            Toast.makeText(
                                context,
                                R.string.copy_booking_code,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                )
            }

            // Each app bar offset change now calls onOffsetChanged.
            binding.checkoutAncillaryConfirmationAppbar.addOnOffsetChangedListener(this)
            // A zero-length fade-out hides the title at once, matching isTheTitleVisible's initial
            // false.
            startAlphaAnimation(binding.checkoutAncillaryConfirmationViewTitle, 0, View.INVISIBLE)

            binding.checkoutAncillaryConfirmationTotalList.notifyDataSetChange(paymentDetailData, order.productList, true)
            binding.checkoutAncillaryConfirmationPaymentStatus.setOnclickListener {
                orderDetailListener?.startContactUsActivity()
            }

            // Records the finish and the in-app review trigger before quitting with RESULT_OK.
            binding.checkoutAncillaryConfirmationQuitButton.setOnClickListener {
                viewModel.onFinishClick()
                viewModel.savePreferenceTriggerInAppReview()
                orderDetailListener?.quitCheckout(Activity.RESULT_OK)
            }

            binding.checkoutAncillaryConfirmationTotalValue.text = getMilesAmountLabel(
                paymentDetailData?.pricePayed,
                requireContext(),
                paymentDetailData?.milesPayed
            )

            val newBalance = paymentStatusData?.miles?.balance
            // The new miles balance and logo are shown only for a miles payment with a known
            // balance; otherwise they keep their layout defaults.
            if (isMilesPayment && newBalance != null) {
                binding.checkoutAncillaryConfirmationNewBalanceMiles.let {
                    it.text = it.resources.getString(
                        R.string.checkout_ancillary_new_balance_text,
                        MilesFormatter().formatOrEmpty(newBalance)
                    )
                    it.visibility = View.VISIBLE
                }
                binding.checkoutAncillaryConfirmationFbLogo.visibility = View.VISIBLE
            }

            binding.checkoutAncillaryConfirmationTotalArrow.setOnClickListener {
                expandOrCollapseTotalView()
            }

            val travellers = bookingReference.getTravellers()
            // Pairs each traveller with their products and drops travellers whose lookup returns
            // null; a null product list therefore gives an empty recap.
            val travellersWithServices = travellers.mapNotNull { traveller ->
                val travellerServices = products?.getProductsByPassengerId(traveller.passengerId)
                if (travellerServices != null) traveller to travellerServices else null
            }
            ancillaryRecapAdapter = AncillaryCheckoutRecapListAdapter()
            ancillaryRecapAdapter.setAncillaryRecap(travellersWithServices)

            binding.checkoutAncillaryConfirmationOptionList.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = ancillaryRecapAdapter
            }

            binding.checkoutAncillaryConfirmationOrderTitle.text =
                getString(R.string.reservation_title_with_trip_after_8_days_or_same_day)

            // True only when every listed category is null or empty, which also holds when
            // products itself is null.
            val noProductBought = products?.baggageProducts.isNullOrEmpty() &&
                products?.loungeProducts.isNullOrEmpty() &&
                products?.environmentalProducts.isNullOrEmpty() &&
                products?.natureRegenerationProducts.isNullOrEmpty() &&
                products?.mealProducts.isNullOrEmpty() &&
                products?.connectivityProducts.isNullOrEmpty() &&
                products?.insuranceProduct == null &&
                products?.changePassProduct == null &&
                products?.specialServicesProducts.isNullOrEmpty()

            // Branch order matters: a free order with no bought product is a seat change, a free
            // order with products is a free purchase, and anything not free is paid.
            val checkoutType = when {
                // IE: modify seats (free selection)
                order.isFreeProduct && noProductBought -> CheckoutAncillaryConfirmationStatus.CheckoutType.SeatChanged
                // IE: free baggages
                order.isFreeProduct -> CheckoutAncillaryConfirmationStatus.CheckoutType.FreePurchase
                // IE: paid baggages
                else -> CheckoutAncillaryConfirmationStatus.CheckoutType.PaidPurchase
            }

            // refreshStatusData also returns whether the order counts as paid, which picks the
            // total's title below.
            val isPaid = binding.checkoutAncillaryConfirmationPaymentStatus.refreshStatusData(
                email = order.emailAddress,
                type = checkoutType,
                paymentStatusData = paymentStatusData
            )

            binding.checkoutAncillaryConfirmationTotalTitle.setText(
                if (isPaid) R.string.checkout_amount_payed
                else R.string.checkout_total_sold
            )

            // These sections start hidden; the block below shows them only for a non-direct
            // payment method that has details.
            binding.checkoutAncillaryConfirmationAdditionalInfoList.visibility = View.GONE
            binding.checkoutAncillaryConfirmationSeparatorAdditionalInfo.visibility = View.GONE
            binding.checkoutAncillaryConfirmationPaymentDetailsText.visibility = View.GONE
            binding.checkoutAncillaryConfirmationSeparator.visibility = View.GONE

            // Comparing with false skips the block when paymentStatusData, the payment method or
            // its direct flag is null.
            if (paymentStatusData?.paymentMethod?.direct == false) {

                // additionalInfo is HTML text, rendered with Html.fromHtml into the details text.
                if (additionalInfo != null) {
                    binding.checkoutAncillaryConfirmationPaymentDetailsTitle.visibility = View.VISIBLE
                    binding.checkoutAncillaryConfirmationSeparatorAdditionalInfo.visibility = View.VISIBLE
                    binding.checkoutAncillaryConfirmationPaymentDetailsText.visibility = View.VISIBLE
                    binding.checkoutAncillaryConfirmationSeparator.visibility = View.VISIBLE

                    binding.checkoutAncillaryConfirmationPaymentDetailsText.text =
                        Html.fromHtml(additionalInfo, Html.FROM_HTML_MODE_LEGACY)
                }

                // The check above smart-casts paymentMethod to non-null here; a null field list
                // becomes empty.
                val additionalInfoList = paymentStatusData.paymentMethod.responseDetailsFields ?: emptyList()

                if (additionalInfoList.isNotEmpty()) {
                    binding.checkoutAncillaryConfirmationPaymentDetailsTitle.visibility = View.VISIBLE
                    binding.checkoutAncillaryConfirmationSeparatorAdditionalInfo.visibility = View.VISIBLE
                    binding.checkoutAncillaryConfirmationSeparator.visibility = View.VISIBLE

                    binding.checkoutAncillaryConfirmationAdditionalInfoList.let { rv ->
                        rv.layoutManager = LinearLayoutManager(rv.context)
                        // Only entries whose value is neither null nor empty reach the adapter.
                        rv.adapter = AdditionalInfoDetailsAdapter(
                            additionalInfoList.filter { it.value.isNotNullOrEmpty() }
                        )
                        rv.visibility = View.VISIBLE
                    }
                }
            }
        }

        return binding.root
    }

    override fun onDetach() {
        // Cleared before detaching so the fragment no longer holds the host activity.
        orderDetailListener = null
        super.onDetach()
    }

    companion object {
        private const val EVENT_SENT = "CHECKOUT_CONFIRMATION_EVENT_SENT"
        /**
         * Duration in milliseconds for both the expand/collapse transition and the arrow rotation.
         */
        private const val EXPAND_ANIMATION_DURATION = 200L
        /**
         * Declared as Int and converted to Long in handleToolbarTitleVisibility.
         */
        private const val ALPHA_ANIMATIONS_DURATION = 50
        private const val PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 1f

        @JvmStatic
        fun newInstance(): CheckoutAncillaryConfirmationFragment {
            return CheckoutAncillaryConfirmationFragment()
        }
    }

    /**
     * The percentage is |offset| / totalScrollRange; e.g. an offset of -300 with a range of 300
     * gives 1.0 and shows the title.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        val maxScroll = binding.checkoutAncillaryConfirmationAppbar.totalScrollRange
        val percentage = abs(offset).toFloat() / maxScroll.toFloat()
        handleToolbarTitleVisibility(percentage)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, unlike the one-time confirmation events in onViewCreated.
        viewModel.onLandCheckoutConfirmationScreen()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(EVENT_SENT, eventSent)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The first toggle collapses the totals section, since isTotalViewExpanded starts true.
        expandOrCollapseTotalView()

        // With no saved state (the first creation) this is false, so the events are sent once;
        // after recreation the restored true skips them.
        eventSent = savedInstanceState?.getBoolean(EVENT_SENT) ?: false
        if (!eventSent) {
            eventSent = true
            viewModel.sendConfirmationEvents()
        }
    }
}
