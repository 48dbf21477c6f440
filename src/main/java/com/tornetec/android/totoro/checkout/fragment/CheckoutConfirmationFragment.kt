/*
 * Shows the checkout confirmation screen once a payment status is available. The block registered
 * with observeOnce on the activity-scoped CheckoutViewModel's payment status reads the order,
 * price detail and reservation from that view model and fills in the booking code, city header,
 * recap, status, totals, miles balance, payment details and voucher lists. The host activity, when
 * it implements CheckoutActionListener, receives navigation and error callbacks and is held from
 * onAttach to onDetach. Adding the trip to the calendar goes through the shared CalendarViewModel,
 * whose status events lead to settings navigation, toasts, dialogs or a permission request whose
 * grant retries the add.
 */
package com.tornetec.android.totoro.checkout.fragment

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.constant.AirshipCustomEvent
import com.garneren.mobile.android.common.util.extension.daysBetween
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AccuratePriceWithPlusSignFormatter
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.cul.order.extensions.getSegmentOriginDateTime
import com.garneren.mobile.android.cul.order.extensions.hasTimeToThinkProduct
import com.garneren.mobile.android.cul.order.extensions.isTicketed
import com.garneren.mobile.android.cul.order.extensions.reservation
import com.garneren.mobile.android.travelapi.order.model.response.FlightProduct
import com.garneren.mobile.android.ui.base.components.CopyableTextView
import com.garneren.mobile.android.ui.base.util.extensions.alignBottomView
import com.garneren.mobile.android.ui.base.util.extensions.loadCity
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.observeOnce
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.calendar.CalendarViewModel
import com.tornetec.android.totoro.checkout.adapter.AdditionalInfoDetailsAdapter
import com.tornetec.android.totoro.checkout.helper.getAmountLabel
import com.tornetec.android.totoro.checkout.helper.getCityCodeFromFirstConnection
import com.tornetec.android.totoro.checkout.helper.getMilesAmountLabel
import com.tornetec.android.totoro.checkout.helper.getMilesLabel
import com.tornetec.android.totoro.checkout.helper.isEMD
import com.tornetec.android.totoro.checkout.listener.CheckoutActionListener
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentStatusData
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.CheckoutConfirmationPaymentBinding
import com.tornetec.android.totoro.settings.activity.SettingsActivity
import com.tornetec.android.totoro.settings.model.SettingMenu
import com.tornetec.android.totoro.util.extensions.sendAirshipCustomEvent
import com.bumptech.glide.Glide

import org.koin.androidx.viewmodel.ext.android.activityViewModel

import java.util.Calendar

@StabilityInferred(parameters = 0)
class CheckoutConfirmationFragment : TotoroFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): CheckoutConfirmationFragment = CheckoutConfirmationFragment()
        /**
         * Bundle key under which eventSent is saved, so a recreated fragment knows the
         * confirmation events were already sent.
         */
        private const val EVENT_SENT = "CHECKOUT_CONFIRMATION_EVENT_SENT"
        /**
         * Request code passed to requestPermissions for the calendar permissions and matched again
         * in onRequestPermissionsResult.
         */
        private const val PERMISSION_REQUEST = 1
    }

    /**
     * Assigned in onCreateView before any view is touched; every UI step in the payment observer
     * reads from it.
     */
    private var binding: CheckoutConfirmationPaymentBinding by viewBinding()
    /**
     * Both view models are scoped to the host activity, so this fragment reads the order and
     * payment data the checkout flow already holds and shares calendar state with it.
     */
    private val viewModel by activityViewModel<CheckoutViewModel>()
    private val calendarViewModel by activityViewModel<CalendarViewModel>()

    /**
     * The host activity when it implements CheckoutActionListener, and null otherwise or after
     * onDetach; every call goes through the safe-call operator, so nothing happens while it is
     * null.
     */
    private var orderDetailListener: CheckoutActionListener? = null
    /**
     * True once sendConfirmationEvents has been called for this screen; it is restored from the
     * saved state and written back to it.
     */
    private var eventSent = false

    /**
     * Set from the reservation inside the payment observer; it stays null when there is no
     * reservation with an itinerary, and the calendar action then reports an error.
     */
    private var bookingCode: String? = null

    /**
     * Assigned in the payment observer before showTitleForRecap and the amount fallback read it,
     * so that order inside the observer must be kept.
     */
    private var hasTimeToThinkProduct = false

    /**
     * Looks up the imported reservation for the current booking code and hands it to the calendar
     * view model with an empty list, or shows the calendar error if the lookup returns null. Does
     * nothing when bookingCode is null. Called from the calendar button and again after both
     * calendar permissions are granted.
     */
    private fun addToCalendarAction() {
        bookingCode?.let {
            val reservation = viewModel.searchImportedReservation(it)
            if (reservation != null) {
                calendarViewModel.addToCalendar(reservation, listOf())
            } else {
                orderDetailListener?.showErrorForCalendar()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The listener is captured only when the hosting context implements the interface;
        // otherwise the fragment runs without callbacks and raises no error.
        if (context is CheckoutActionListener) {
            orderDetailListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CheckoutConfirmationPaymentBinding.inflate(inflater, container, false)

        binding.parentLayout.alignBottomView()

        // The whole screen is filled in one pass from this payment status value, while the order
        // and price detail are read as snapshots through value, so later changes to them are not
        // observed here.
        viewModel.paymentStatus.observeOnce(viewLifecycleOwner) { paymentStatus ->
            val order = viewModel.order.value
            val additionalInfo = paymentStatus.paymentMethod?.additionalInfo
            val orderPriceDetail = viewModel.orderPriceDetail.value
            val flightProduct = order?.productList?.flightProduct
            // Prefers the order's own reservation and falls back to the view model's reference
            // flight product when the order is null or its reservation() returns null.
            val reservation = (order?.reservation()
                ?: viewModel.referenceFlightProduct?.reservation)
            val reservationItinerary = reservation?.itinerary
            // Mixed payment is decided only by whether a mixed payment mode is present, whatever
            // its value.
            val mixedPayment = orderPriceDetail?.mixedPaymentMode != null
            // A miles payment of exactly 0.0 does not count as paid with miles: an amount of 0.0
            // gives false, while 1500.0 gives true.
            val isPaiedWithMiles = orderPriceDetail?.milesPayed != null && orderPriceDetail.milesPayed.amount != 0.0
            hasTimeToThinkProduct =
                order?.hasTimeToThinkProduct() ?: false

            // The booking code and header image are set only when both the reservation and its
            // itinerary exist; otherwise bookingCode stays null.
            if (reservation != null && reservationItinerary != null) {
                bookingCode = reservation.bookingCode

                binding.checkoutConfirmationBookingRefNumber.apply {
                    text = bookingCode
                    // Shows a short toast confirming the copy whenever the booking code is copied
                    // from this view.
                    setOnCopyListener(object : CopyableTextView.OnCopyListener {
                        override fun onCopy() {
                            Toast.makeText(
                                this@apply.context,
                                R.string.copy_booking_code,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
                }

                // The header picture is picked by the city code of the itinerary's first
                // connection, and a light overlay tint is applied before the image loads.
                val cityCode = reservationItinerary.getCityCodeFromFirstConnection()
                binding.checkoutConfirmationHeaderImage.apply {
                    setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            com.tornetec.android.totoro.R.color.background_overlay_light
                        )
                    )
                    loadCity(
                        cityCode,
                        glide = Glide.with(this),
                        width = width,
                        height = height
                    )
                }
            }

            binding.checkoutConfirmationRecapView.let { productRecapComponent ->
                order?.productList?.let { orderProduct ->
                    if (orderProduct.flightProduct != null) {
                        // Orders with a flight product use trip mode, whose click opens the
                        // reservation detail; other orders use options mode, and no click listener
                        // is set for them here.
                        productRecapComponent.setTripMode()
                        productRecapComponent.setListener {
                            orderDetailListener?.startReservationDetail()
                        }
                    } else {
                        productRecapComponent.setOptionsMode()
                    }
                    productRecapComponent.setData(
                        orderProduct,
                        glide = Glide.with(productRecapComponent),
                        appDateFormatter = viewModel.appDateFormatter
                    )
                }
            }

            // isTicketed is whatever refreshStatusData returns for the order, and a null order
            // gives false. The booked-trip Airship event is sent only when the payment status is
            // confirmed.
            val isTicketed = order?.run {
                if (paymentStatus.confirmed) {
                    sendAirshipCustomEvent(AirshipCustomEvent.APP_BOOKED_TRIP)
                }
                binding.checkoutConfirmationRecapOrder.text =
                    when (flightProduct) {
                        // Orders without a flight product get an empty recap title.
                        null -> ""

                        else -> showTitleForRecap(flightProduct, paymentStatus)
                    }
                binding.checkoutConfirmationStatusView.refreshStatusData(
                    this,
                    paymentStatus,
                    viewModel.appDateFormatter
                )
            } ?: false

            binding.checkoutConfirmationTotalView.notifyDataSetChange(orderPriceDetail, order?.productList, true)
            // The calendar button is visible only for a ticketed flight product; a missing flight
            // product hides it.
            binding.checkoutConfirmationCalendarAction.isVisible = flightProduct?.isTicketed() ?: false
            binding.checkoutConfirmationStatusView.setOnclickListener { orderDetailListener?.startContactUsActivity() }
            // The label reads as the amount paid for ticketed orders and as the total sold
            // otherwise.
            binding.checkoutConfirmationTotalPayment.text =
                getString(if (isTicketed) R.string.checkout_amount_payed else R.string.checkout_total_sold)
            binding.checkoutConfirmationCardView.setOnClickListener {
                orderDetailListener?.openPartners(bookingCode)
            }
            // Quitting records the click and the in-app review trigger before asking the host to
            // close checkout with RESULT_OK.
            binding.checkoutConfirmationQuitButton.setOnClickListener {
                viewModel.onFinishClick()
                viewModel.savePreferenceTriggerInAppReview()
                orderDetailListener?.quitCheckout(Activity.RESULT_OK)
            }
            if (mixedPayment) {
                // The !! cannot fail here, because mixedPayment is true only when orderPriceDetail
                // is non-null and has a mode. Mixed payment hides the single total and shows
                // separate miles and cash lines.
                orderPriceDetail!!.apply {

                    binding.checkoutConfirmationTotalPaymentValue.isVisible = false
                    binding.cashAndMilesTotalLayout.isVisible = true

                    // Paid amounts are shown when both miles and cash were paid; otherwise the
                    // amounts still to pay are used, and a missing amount leaves that text null.
                    if (milesPayed != null && pricePayed != null) {
                        binding.checkoutTotalPayedMiles.text =
                            milesPayed.getMilesLabel(requireContext())
                        binding.checkoutTotalPayedCash.text =
                            pricePayed.amount?.toDouble()?.let {
                                AccuratePriceWithPlusSignFormatter().format(it, pricePayed.currencyCode)
                            }
                    } else {
                        binding.checkoutTotalPayedMiles.text =
                            milesToPay?.getMilesLabel(requireContext())
                        binding.checkoutTotalPayedCash.text =
                            priceToPay?.let {
                                it.amount?.toDouble()?.let {
                                    AccuratePriceWithPlusSignFormatter().format(it, priceToPay.currencyCode)
                                }
                            }
                    }
                }
            } else {
                // Without mixed payment, the single total is chosen in this order: a non-zero
                // miles payment, then a non-zero cash payment, then the fallback. For example,
                // milesPayed 0.0 with pricePayed 120.0 shows the cash label.
                binding.checkoutConfirmationTotalPaymentValue.text =
                    when {
                        orderPriceDetail?.milesPayed != null && isPaiedWithMiles ->
                            orderPriceDetail.milesPayed.getMilesLabel(requireContext())
                        orderPriceDetail?.pricePayed != null && orderPriceDetail.pricePayed.amount != 0.0 ->
                            orderPriceDetail.pricePayed.getAmountLabel()
                        else -> {
                            val amount = orderPriceDetail?.priceToPay?.amount
                            // When no price to pay is known the total shows a dash, and for
                            // time-to-think products the recap header, arrow and total views are
                            // hidden as well.
                            if (amount == null) {
                                if (hasTimeToThinkProduct) {
                                    binding.checkoutConfirmationRecapHeaderView.isVisible = false
                                    binding.checkoutConfirmationRecapArrow.isVisible = false
                                    binding.checkoutConfirmationRecapTotalView.isVisible = false
                                }
                                "-"
                            } else {
                                orderPriceDetail?.pricePayed?.getMilesAmountLabel(requireContext(), orderPriceDetail.milesPayed)
                            }
                        }
                    }
            }

            val balance = paymentStatus.miles?.balance
            // The new balance line and logo appear only when miles were part of the payment and
            // the status carries a balance; this code only ever turns them on.
            if ((mixedPayment || isPaiedWithMiles) && balance != null) {
                binding.checkoutAncillaryConfirmationNewBalanceMiles.apply {
                    text = this.resources.getString(
                        R.string.checkout_ancillary_new_balance_text,
                        MilesFormatter().formatOrEmpty(balance)
                    )
                    isVisible = true
                }

                binding.checkoutAncillaryConfirmationFbLogo.isVisible = true
            }
            binding.checkoutConfirmationTotalView.setOrderDetailOnClickListener {
                orderDetailListener?.startOrderDetailsTax()
            }

            binding.checkoutConfirmationCalendarAction.setOnClickListener {
                // The booking code is checked again here because it may be null or empty;
                // addToCalendarAction itself guards only against null.
                if (bookingCode.isNotNullOrEmpty()) {
                    addToCalendarAction()
                } else {
                    orderDetailListener?.showErrorForCalendar()
                }
            }

            // These payment detail views start hidden and are revealed below only when an indirect
            // method has something to show.
            binding.checkoutConfirmationAdditionalInfoList.isVisible = false
            binding.checkoutConfirmationSeparatorAdditionalInfo.isVisible = false
            binding.checkoutConfirmationPaymentDetailsText.isVisible = false

            // Payment details are only shown for indirect payment methods
            paymentStatus.paymentMethod?.run {
                if (!direct) {
                    if (additionalInfo != null) {
                        binding.checkoutConfirmationPaymentDetailsTitle.isVisible = true
                        binding.checkoutConfirmationSeparatorAdditionalInfo.isVisible = true
                        binding.checkoutConfirmationPaymentDetailsText.isVisible = true
                        // additionalInfo was taken from the payment method at the top of the
                        // observer and is rendered as HTML in legacy mode.
                        binding.checkoutConfirmationPaymentDetailsText.text =
                            Html.fromHtml(additionalInfo, Html.FROM_HTML_MODE_LEGACY)
                    }

                    val listResponseDetailsFields = responseDetailsFields ?: emptyList()
                    if (listResponseDetailsFields.isNotEmpty()) {
                        binding.checkoutConfirmationPaymentDetailsTitle.isVisible = true
                        binding.checkoutConfirmationSeparatorAdditionalInfo.isVisible = true
                        binding.checkoutConfirmationAdditionalInfoList.layoutManager =
                            LinearLayoutManager(binding.checkoutConfirmationAdditionalInfoList.context)
                        binding.checkoutConfirmationAdditionalInfoList.adapter =
                            AdditionalInfoDetailsAdapter(
                                listResponseDetailsFields.filter {
                                    it.value.isNotNullOrEmpty()
                                }
                            )
                        binding.checkoutConfirmationAdditionalInfoList.isVisible = true
                    }
                }
            }

            // Residual value documents are split by isEMD: EMD documents go to the ticket vouchers
            // view and the rest go to the ancillaries vouchers view. Each view is shown only when
            // its share is not empty.
            order?.residualValueDocuments?.filter { it.isEMD }?.let { residualVouchers ->
                if (residualVouchers.any()) {
                    binding.checkoutConfirmationTicketVouchersView.apply {
                        isVisible = true

                        setVouchers(residualVouchers)
                        setMessage(getString(R.string.checkout_residual_vouchers_message))
                        setTitle(getString(R.string.checkout_residual_vouchers_title))
                    }
                }
            }

            order?.residualValueDocuments?.filter { !it.isEMD }?.let { residualAncillaryVouchers ->
                if (residualAncillaryVouchers.any()) {
                    binding.checkoutConfirmationAncillariesVouchersView.apply {
                        isVisible = true

                        setVouchers(residualAncillaryVouchers)
                        setMessage(getString(R.string.checkout_residual_ancillary_vouchers_message))
                        setTitle(getString(R.string.checkout_residual_ancillary_vouchers_title))
                    }
                }
            }
        }

        // Each calendar status maps to one reaction: the calendar settings screen for a calendar
        // choice, a toast for success or failure, the info or auto-share dialog when the view
        // model returns one, or a permission request.
        observe(calendarViewModel.addToCalendarStatusEvent) {
            when (it) {
                CalendarViewModel.AddToCalendarStatus.CALENDAR_CHOICE -> {
                    startActivity(SettingsActivity.buildIntent(requireContext(), SettingMenu.CALENDAR_ID))
                }

                CalendarViewModel.AddToCalendarStatus.CALENDAR_ADD_SUCCESS -> {
                    Toast.makeText(requireContext(), getString(R.string.mmb1_calendar_success), Toast.LENGTH_LONG).show()
                }

                CalendarViewModel.AddToCalendarStatus.CALENDAR_ADD_FAILURE -> {
                    Toast.makeText(requireContext(), getString(R.string.mmb1_calendar_fail), Toast.LENGTH_LONG).show()
                }

                CalendarViewModel.AddToCalendarStatus.CALENDAR_SHOW_INFO_DIALOG -> {
                    calendarViewModel.getInfoCalendarDialog(requireActivity())?.show()
                }

                CalendarViewModel.AddToCalendarStatus.CALENDAR_SHOW_AUTO_SHARE_DIALOG -> {
                    calendarViewModel.getAutoShareReservationToCalendarDialog(requireActivity())?.show()
                }

                CalendarViewModel.AddToCalendarStatus.CALENDAR_PERMISSION_REQUEST -> {
                    // Asks for read and write calendar access in that order; the answer arrives in
                    // onRequestPermissionsResult under PERMISSION_REQUEST.
                    requestPermissions(arrayOf(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR), PERMISSION_REQUEST)
                }
            }
        }

        return binding.root
    }

    override fun onDetach() {
        // Clearing the listener before the super call means no callback reaches an activity the
        // fragment has left.
        orderDetailListener = null
        super.onDetach()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Retries the calendar add only when both permissions are granted. Results are checked by
        // position, matching the read-then-write order of the request, so a denial or an empty
        // result array does nothing.
        if (requestCode == PERMISSION_REQUEST && grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            addToCalendarAction()
        }
    }

    // Builds the recap title from the destination name and the days left before departure
    private fun showTitleForRecap(
        productFlight: FlightProduct,
        paymentStatus: PaymentStatusData?
    ): String {
        val flightReservation = productFlight.reservation
        val recapReservation = flightReservation?.itinerary
        // Multiple itineraries take the last arrival of the last connection; other types take the
        // last arrival of the first connection. The city name is preferred, then the location
        // code, then an empty string.
        val isMultipleItinerary = (recapReservation?.type == "MULTIPLE")

        val nameDestination = if (isMultipleItinerary) {
            recapReservation?.connections?.lastOrNull()?.segments?.lastOrNull()?.arriveOn
        } else {
            recapReservation?.connections?.firstOrNull()?.segments?.lastOrNull()?.arriveOn
        }?.let {
            it.city?.name ?: it.code
        }.orEmpty()

        // The countdown title is used for ticketed or confirmed bookings that are not
        // time-to-think products; every other case gets the refused-or-pending title with the
        // destination.
        return when {
            (productFlight.isTicketed() || paymentStatus?.confirmed == true) &&
                !hasTimeToThinkProduct -> {
                val departure =
                    recapReservation?.connections?.firstOrNull()?.segments?.firstOrNull()
                departure?.run {
                    getSegmentOriginDateTime()?.let { originDateTime ->
                        val daysBetweenInDays = Calendar.getInstance(DateImmutable.timeZone).time.daysBetween(
                            DateImmutable.parseAPIToLocaleDate(originDateTime)
                        )
                        when (daysBetweenInDays) {
                            1 -> getString(R.string.reservation_title_with_trip_in_one_day, nameDestination)
                            in 2..7 -> getString(
                                R.string.reservation_title_with_trip_between_7and2_days,
                                nameDestination,
                                daysBetweenInDays.toString()
                            )
                            else -> getString(R.string.reservation_title_with_trip_after_8_days_or_same_day)
                        }
                    }
                }.orEmpty()
            }
            else -> getString(
                R.string.reservation_title_with_refuse_or_pending_status,
                nameDestination.orEmpty()
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every return to the foreground, not only on first display.
        viewModel.onLandCheckoutConfirmationScreen()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Persists the flag so that onViewCreated of a recreated fragment can skip the
        // confirmation events.
        outState.putBoolean(EVENT_SENT, eventSent)

        super.onSaveInstanceState(outState)
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A fresh start has no saved bundle, so the flag defaults to false and the events are
        // sent.
        eventSent = savedInstanceState?.getBoolean(EVENT_SENT) ?: false

        // Confirmation events are sent only once, even across configuration changes
        if (!eventSent) {
            eventSent = true

            viewModel.sendConfirmationEvents()
        }
    }
}
