/*
 * Runs the checkout payment step: it shows the order recap, the preferred and other payment method
 * lists, miles, vouchers, the discount code, the legal terms and a bottom sheet with the total,
 * and starts payment when the checkout button is pressed. The activity-scoped CheckoutViewModel
 * holds all shared state, and the fragment observes its LiveData to redraw each section. User
 * input is forwarded back to the view model, to the two adapters, or to host callbacks found in
 * onAttach. Payment actions from the view model are handed to the matching Adyen action component,
 * and each component result is Base64-encoded and passed back through resumePayment.
 */
package com.tornetec.android.totoro.checkout.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.adyen.checkout.components.core.ActionComponentCallback
import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.ComponentError
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.components.core.action.QrCodeAction
import com.adyen.checkout.components.core.action.SdkAction
import com.adyen.checkout.googlepay.GooglePayComponentState
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AccuratePriceFormatter
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PaymentAction
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.garneren.mobile.android.travelapi.order.model.response.ProductList
import com.garneren.mobile.android.travelapi.order.model.response.TermsAndConditions
import com.garneren.mobile.android.travelapi.order.util.AdyenActionTypeEnum
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.hideKeyBoard
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.setTextOrGone
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.adapter.CheckoutPaymentMethodsAdapter
import com.tornetec.android.totoro.checkout.analytics.enums.CheckoutActionType
import com.tornetec.android.totoro.checkout.data.CheckoutPaymentLegalLink
import com.tornetec.android.totoro.checkout.data.dcp.DCPAmadeusData
import com.tornetec.android.totoro.checkout.extension.isSelectionValid
import com.tornetec.android.totoro.checkout.extension.isPixPaymentActive
import com.tornetec.android.totoro.checkout.helper.getAmountLabel
import com.tornetec.android.totoro.checkout.helper.getMilesLabel
import com.tornetec.android.totoro.checkout.helper.getTotalAmountLabel
import com.tornetec.android.totoro.checkout.helper.isGPay
import com.tornetec.android.totoro.checkout.listener.CheckoutActionListener
import com.tornetec.android.totoro.checkout.listener.OnCheckoutSelectionListener
import com.tornetec.android.totoro.checkout.listener.OnMilesOptionClickListener
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentAncillariesOptionDataState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentAncillariesOptionUIState
import com.tornetec.android.totoro.checkout.ui.MixedPaymentMode
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentSelectionOption
import com.tornetec.android.totoro.checkout.viewmodel.data.DiscountCodeContainer
import com.tornetec.android.totoro.checkout.viewmodel.data.MilesData
import com.tornetec.android.totoro.checkout.viewmodel.data.OrderPriceDetailData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.VouchersContainer
import com.tornetec.android.totoro.checkout.widget.CheckoutDiscountCodeView
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentCheckoutPaymentMethodsBinding
import com.tornetec.android.totoro.ui.decoration.StandardVerticalSpaceItemDecoration
import com.tornetec.android.totoro.util.extensions.showErrorDialogFragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Renders checkout state from CheckoutViewModel and forwards user choices to it. The two adapters
 * and the bottom sheet behavior are lateinit, so they exist only after onViewCreated; observers
 * and click handlers must not fire before that.
 */
class CheckoutPaymentMethodsFragment : TotoroFragment() {

    /**
     * Host callback for Google Pay. The checkout button calls it instead of performPayment when
     * the valid selected method isGPay.
     */
    interface ActionListener {
        /**
         * Receives the selected method, which has already passed isValid by the time this is
         * called.
         */
        fun payWithGoogleWallet(paymentMethod: PaymentMethodData)
    }

    /**
     * This and the next two listeners are set in onAttach only when the host context implements
     * them, and cleared in onDetach, so every call goes through ?. and does nothing while detached
     * or when the host does not implement the interface.
     */
    private var actionListener: ActionListener? = null
    private var openActionListener: CheckoutActionListener? = null
    private var onMilesOptionClickListener: OnMilesOptionClickListener? = null

    /**
     * Both adapters share one selection listener and one Glide request manager; a selection is
     * pushed to both, because the selected method can be in either list.
     */
    private lateinit var preferredPaymentMethodsAdapter: CheckoutPaymentMethodsAdapter
    private lateinit var otherPaymentMethodsAdapter: CheckoutPaymentMethodsAdapter

    private var binding: FragmentCheckoutPaymentMethodsBinding by viewBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false because the fragment manager attaches the returned
        // root view itself.
        binding = FragmentCheckoutPaymentMethodsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Scoped to the activity, so the sub-payment sheet, the QR code dialog and the host see the
     * same selection and order state as this fragment.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModel()

    /**
     * Assigned in onViewCreated from the bottom sheet root; the click handlers read it after that.
     */
    private lateinit var sheetBehavior: BottomSheetBehavior<View>

    /**
     * Lazy because resources are only available once the fragment is attached; the same spacing is
     * used for the list decorations and as the offset in smoothScrollToPaymentMethod.
     */
    private val itemSpace by lazy { resources.getDimensionPixelSize(R.dimen.default_spacing) }
    /**
     * True lets the next non-null selection scroll to its row. The default selection on first load
     * sets it to false first, and updateSelectedPayment reads and resets it to true with
     * getAndSet, so only that one automatic selection is skipped.
     */
    private var canScrollToPayment = AtomicBoolean(true)

    companion object {

        // Fragment tag for the QR code dialog that opens when a PIX QR code action arrives.
        private const val CHECKOUT_QR_CODE_PAYMENT_DIALOG = "CHECKOUT_QR_CODE_PAYMENT_DIALOG"
        // Fragment tag for the sheet that lists a payment group's sub-methods.
        private const val CHOICE_SUB_PAYMENT_FRAGMENT = "CHOICE_SUB_PAYMENT_FRAGMENT"

        @JvmStatic
        fun newInstance(): CheckoutPaymentMethodsFragment {
            return CheckoutPaymentMethodsFragment()
        }
    }

    /**
     * Checks the context against each interface on its own, so a host may implement any subset of
     * the three listeners.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActionListener) {
            actionListener = context
        }
        if (context is CheckoutActionListener) {
            openActionListener = context
        }
        if (context is OnMilesOptionClickListener) {
            onMilesOptionClickListener = context
        }
    }

    /**
     * Clears the host references before super.onDetach so no callback reaches a detached activity.
     */
    override fun onDetach() {
        actionListener = null
        openActionListener = null
        onMilesOptionClickListener = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Resume the payment while a Pix payment is still active
        checkoutViewModel.paymentAdyenAction.value?.let { adyenAction ->
            val code = checkoutViewModel.selectedPaymentMethod.value?.code ?: ""
            // Only when the pending action is still an active Pix payment for the selected
            // method's code; with no selected method the code is the empty string.
            if (adyenAction.isPixPaymentActive(code)) {
                // Resumes with no arguments, which is different from the SDK-result resume in
                // handleAdyenComponentResponse.
                checkoutViewModel.resumePayment()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts in a loading layout: both shimmers are shown and the recap is hidden until
        // updateProducts gets its first ProductList.
        binding.checkoutRecapShimmer.root.isVisible = true
        binding.shimmerPaymentListContainer.root.isVisible = true
        binding.checkoutRecapView.isVisible = false

        // Any change to the terms box recomputes whether the checkout button is enabled.
        binding.checkoutConditionsCheckBox.setOnCheckedChangeListener { _, _ ->
            updateCheckoutStateButton()
        }
        binding.milesPaymentView.setOnClickListener {
            // Sends the opposite of the view's current checked flag; the view is redrawn only when
            // milesPayment emits to updateMiles.
            checkoutViewModel.setSelectedMiles(!binding.milesPaymentView.checked)
        }
        binding.checkoutDiscountCode.setCallback(
            object : CheckoutDiscountCodeView.CouponActionListener {
                override fun removeDiscountCode() {
                    checkoutViewModel.removeDiscountCode()
                }

                override fun sendDiscountCode(code: String) {
                    // The code is stored before the analytics action is logged, so the action
                    // follows the request.
                    checkoutViewModel.setDiscountCode(code)
                    checkoutViewModel.onActionClick(CheckoutActionType.ADD_DISCOUNT)
                }
            }
        )

        // Chooses one of four paths in order: a DCP card flow, a selected payment method, miles,
        // or a payment with nothing to pay.
        binding.checkoutButton.setOnClickListener { button ->

            button?.let { view ->
                view.isEnabled = false
                // Turns the button off for one second as a guard against double taps. The
                // postDelayed action always turns it back on, even if updateCheckoutStateButton
                // has turned it off in between.
                view.postDelayed({ view.isEnabled = true }, 1000L)
            }

            val paymentMethod = checkoutViewModel.selectedPaymentMethod.value
            val milesPayment = checkoutViewModel.milesPayment.value
            // takeIf turns a zero or negative amount into null, as it does for a missing amount,
            // so null here means there is nothing to pay.
            val priceToPay = checkoutViewModel.orderPriceDetail.value?.priceToPay?.amount?.takeIf { it > 0.0 }
            val dcpAmadeusCheckout = checkoutViewModel.dcpAmadeusCheckoutData.value

            // The DCP path needs both a valid card option selection and a non-empty DCP checkout
            // id; the selected method's id may be null and is passed as it is.
            if (checkoutViewModel.ccOptionSelected.value.isSelectionValid() && dcpAmadeusCheckout?.id?.isNotNullOrEmpty() == true) {
                checkoutViewModel.onContinueClick(hasDCPPayment = true)
                openActionListener?.openDCPScreen(
                    DCPAmadeusData(
                        dcpAmadeusCheckout.id,
                        dcpAmadeusCheckout.environment,
                        paymentMethod?.amadeusId
                    )
                )
            } else {
                // Logs the continue action before the payment branch is taken.
                checkoutViewModel.onContinueClick()

                if (paymentMethod != null) {
                    val key = paymentMethod.key
                    // Both adapters are told to re-validate the selected key before isValid is
                    // read, so the row that holds the method can show its field errors.
                    preferredPaymentMethodsAdapter.updatePaymentMethodValidity(key)
                    otherPaymentMethodsAdapter.updatePaymentMethodValidity(key)
                    // An invalid method starts no payment; the page scrolls to its row instead.
                    if (paymentMethod.isValid()) {
                        if (paymentMethod.isGPay) {
                            actionListener?.payWithGoogleWallet(paymentMethod)
                        } else {
                            checkoutViewModel.performPayment(paymentMethod)
                        }
                    } else {
                        smoothScrollToPaymentMethod(key)
                    }
                } else if (milesPayment != null) {
                    // Miles are used only when no payment method is selected.
                    checkoutViewModel.putMilesPayment(milesPayment.optionsAmount, milesPayment.membership)
                } else if (priceToPay == null) {
                    // The no-argument payment runs only when there is no method, no miles and
                    // priceToPay was null, i.e. a zero or missing amount; in any other case the
                    // click starts nothing.
                    checkoutViewModel.performPayment()
                }
            }
        }

        // One listener serves both adapters, so rows from either list report to the same view
        // model calls.
        val selectionListener = object : OnCheckoutSelectionListener {
            override fun onPaymentSelected(
                paymentGroup: PaymentGroupData,
                paymentMethod: PaymentMethodData?
            ) {
                // Tapping the method that is already selected, or sending a null method, clears
                // the selection, so a second tap acts as a toggle.
                if (paymentMethod != null && !isCurrentSelection(paymentMethod)) {
                    checkoutViewModel.setSelectedPayment(paymentMethod, paymentGroup)
                } else {
                    checkoutViewModel.setSelectedPayment(null)
                }
            }

            override fun onChangePaymentGroup(paymentGroup: PaymentGroupData) {
                // Hides the keyboard first, since a card field in a row may still have focus when
                // the sub-methods sheet opens.
                requireActivity().hideKeyBoard()
                val fragment = CheckoutSubPaymentMethodsFragment.newInstance(paymentGroup.code)
                fragment.show(childFragmentManager, CHOICE_SUB_PAYMENT_FRAGMENT)
            }

            override fun onCheckBinCode(paymentMethod: PaymentMethodData, binCode: String) {
                checkoutViewModel.checkBinCode(paymentMethod, binCode)
            }

            override fun onCCOptionSelected(
                isSelected: Boolean?,
                paymentGroup: PaymentGroupData?
            ) {
                // A null isSelected counts as false.
                checkoutViewModel.setPaymentGroupDataForDCP(isSelected == true, paymentGroup)
            }

            override fun onChangeCurrency(paymentMethod: PaymentMethodData, currencyCode: String) {
                checkoutViewModel.changeCurrency(paymentMethod, currencyCode)
            }
        }

        // Bound to this fragment's lifecycle, so image loads in both adapters stop with it.
        val requestManager = Glide.with(this)

        // Uses parentFragmentManager, which is not the childFragmentManager used for the sheets
        // and dialogs this fragment opens itself.
        preferredPaymentMethodsAdapter = CheckoutPaymentMethodsAdapter(
            selectionListener,
            requestManager,
            parentFragmentManager
        )

        binding.preferredPaymentMethods.apply {
            // Both booleans are false for this decoration; the spacing comes from itemSpace.
            addItemDecoration(StandardVerticalSpaceItemDecoration(itemSpace, false, false))
            adapter = preferredPaymentMethodsAdapter
            // Stays hidden until updatePreferredPaymentMethods gets a non-empty list.
            isVisible = false
        }

        otherPaymentMethodsAdapter = CheckoutPaymentMethodsAdapter(
            selectionListener,
            requestManager,
            parentFragmentManager
        )

        binding.otherPaymentMethods.apply {
            addItemDecoration(StandardVerticalSpaceItemDecoration(itemSpace, false, false))
            adapter = otherPaymentMethodsAdapter
        }

        // The other-methods section starts hidden; updateOtherPaymentMethods shows it when its
        // list is not empty.
        binding.otherPaymentTitle.isGone = true
        binding.otherPaymentSeparator.isGone = true
        binding.otherPaymentMethodsContainer.isGone = true

        // The save-as-preferred switch is shown only for a selected method with a
        // saveAsPreferenceField.
        binding.paymentPreferredContainer.isGone = true
        binding.paymentPreferredInfo.setOnClickListener {
            // Tapping the info text flips the switch, which runs the listener set in
            // updateSelectedPayment.
            binding.paymentPreferredSwitch.toggle()
        }
        binding.checkoutRecapView.setListener {
            openActionListener?.startReservationDetail()
            checkoutViewModel.onActionClick(CheckoutActionType.VIEW_BOOKING)
        }

        sheetBehavior = BottomSheetBehavior.from(binding.paymentBottomSheet.root).apply {
            // Ties the dim background and the arrow to the sheet's position, and blocks expansion
            // until a price has loaded.
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    binding.paymentBgShadow.isVisible = true
                    // The shadow fades with the slide offset; for example an offset of 0.5 gives
                    // alpha 0.5 and turns the arrow 90 degrees, and full expansion turns it 180
                    // degrees.
                    binding.paymentBgShadow.alpha = slideOffset
                    binding.paymentBottomSheet.checkoutBottomArrow.rotationX = 180 * slideOffset
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // expandEnabled stays false until updateCheckoutTotalView runs, so before any
                    // price has arrived every state change snaps the sheet back to collapsed.
                    if (!expandEnabled) {
                        state = BottomSheetBehavior.STATE_COLLAPSED
                    } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        // While expanded, the payment container is not focusable and the
                        // validation view gets the bordered background.
                        binding.checkoutPaymentContainer.isFocusable = false
                        binding.validationView.setBackgroundResource(R.drawable.bin_background_border_default)
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        // The shadow is hidden only when the sheet is fully collapsed, because
                        // onSlide shows it again on any movement.
                        binding.paymentBgShadow.isGone = true
                        binding.checkoutPaymentContainer.isFocusable = true
                        binding.validationView.setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.background
                            )
                        )
                    }
                }
            })
        }
        binding.paymentBottomSheet.checkoutBottomArrow.isVisible = true
        // Tapping the dim background collapses the sheet.
        binding.paymentBgShadow.setOnClickListener { sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED }
        binding.paymentBottomSheet.root.setOnClickListener {
            // Tapping the sheet toggles it: any state other than expanded, including dragging or
            // settling, asks for expanded.
            if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        binding.paymentBottomSheet.checkoutBottomTotalView.setOrderDetailOnClickListener {
            openActionListener?.startOrderDetailsTax()
        }
        binding.availableVouchersContainer.root.setOnClickListener {
            openActionListener?.startVouchersChoice()
            // The selected options are reset right after the voucher chooser is opened.
            checkoutViewModel.resetOptionsSelected()
            checkoutViewModel.onActionClick(CheckoutActionType.ADD_VOUCHER)
        }

        checkoutViewModel.apply {
            // Each observer redraws one section. These are bound to the view lifecycle through the
            // observe extension, so they end when the view is destroyed.
            observe(otherPaymentMethod, ::updateOtherPaymentMethods)
            observe(preferredPaymentMethod, ::updatePreferredPaymentMethods)
            observe(selectedPaymentMethod, ::updateSelectedPayment)
            observe(orderPriceDetail, ::updateCheckoutTotalView)
            observe(products, ::updateProducts)
            observe(discountCodeData, ::updateDiscountCode)
            observe(milesPayment, ::updateMiles)
            observe(uiState, ::updateMilesAndCash)
            observe(paymentOptionsLoading, ::updatePaymentOptionsLoader)
            observe(vouchersData, ::updateVouchers)
            observe(errorInUpdateMiles, ::resetMilesAndCash)
            // The loaded pair is passed on to onDataLoaded without changes.
            observe(orderAndPaymentOptions, ::dataLoaded)
            observe(needGooglePayInitialisation, ::initGooglePay)
            observe(needWeChatInitialisation, ::checkIfWeChatPayIsAvailable)
            observe(paymentAdyenAction, ::onPaymentActionAdyenReceived)
            observe(ccOptionSelected, ::updateCCOptionSelectionState)
        }

        displayOrderWarnings()
        // Runs only on a fresh start, not after the fragment is recreated, so a selection made
        // before recreation is not overwritten by the default.
        if (savedInstanceState == null) {
            checkoutViewModel.preferredPaymentMethod.observe(viewLifecycleOwner) { paymentList ->
                if (paymentList.isNotEmpty()) {
                    // Blocks the scroll for the default selection that follows:
                    // updateSelectedPayment will read false and set the flag back to true.
                    canScrollToPayment.set(false)
                    paymentList.first().let { paymentGroupData ->
                        // Set default preferred payment when we have it
                        checkoutViewModel.setSelectedPayment(
                            paymentGroupData.paymentMethods.first(),
                            paymentGroupData
                        )
                    }
                } else {
                    // reset payment group for DCP
                    checkoutViewModel.setPaymentGroupDataForDCP(isSelected = false)
                }
            }
        }
    }

    /**
     * Forwards the loaded order and payment options to the view model.
     */
    private fun dataLoaded(orderAndPaymentOptions: Pair<OrderV2Response, PaymentOptionsV2Response>) {
        checkoutViewModel.onDataLoaded(orderAndPaymentOptions)
    }

    private fun displayOrderWarnings() {
        // Compose content inside the view layout; orderWarningsContent gets this fragment so it
        // can reach fragment state.
        binding.checkoutComposeNotificationView.setContent {
            AppTheme {
                orderWarningsContent(fragment = this)
            }
        }
    }

    /**
     * Both action callbacks end here, with either serialized component data or an error message.
     * The text is encoded to Base64 from its bytes with NO_WRAP, so the result has no line breaks.
     * If encoding throws, the exception is sent to Crashlytics and resumePayment is not called.
     */
    private fun handleAdyenComponentResponse(details: String) {
        var detailsBase64: String? = null
        try {
            detailsBase64 = Base64.encodeToString(details.toByteArray(), Base64.NO_WRAP)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        detailsBase64?.let {
            // isSDKresult marks this resume as carrying a component result, which the
            // parameterless resume in onResume does not.
            checkoutViewModel.resumePayment(
                jsonResponse = it,
                isSDKresult = true
            )
        }
    }

    /**
     * Set to true the first time updateCheckoutTotalView runs and never set back to false; the
     * bottom sheet callback reads it.
     */
    private var expandEnabled = false

    private fun checkIfWeChatPayIsAvailable(needed: Boolean) {
        if (needed) {
            // Only a true emission starts the check, and the activity is passed along.
            checkoutViewModel.checkIfWeChatPayIsAvailable(requireActivity())
        }
    }

    /**
     * Builds the Google Pay component callback only when the view model asks for it, then gives it
     * and the activity to the view model, which owns the component.
     */
    private fun initGooglePay(needed: Boolean) {
        if (needed) {
            val advancedGooglePayCallback = object : ComponentCallback<GooglePayComponentState> {
                override fun onSubmit(state: GooglePayComponentState) {
                    // Pays only if the current selection is still a Google Pay method, the
                    // component state is valid, and the state carries a token; otherwise the
                    // submit is dropped with no feedback.
                    checkoutViewModel.selectedPaymentMethod.value?.takeIf { payment ->
                        payment.isGPay && state.isValid
                    }?.let { paymentMethod ->
                        state.data.paymentMethod?.googlePayToken?.let { token ->
                            checkoutViewModel.performGPayPayment(paymentMethod, token)
                        }
                    }
                }

                override fun onAdditionalDetails(actionComponentData: ActionComponentData) {
                    // Extra details, such as a challenge result, are serialized to JSON and
                    // resumed through the shared SDK-result path.
                    handleAdyenComponentResponse(ActionComponentData.SERIALIZER.serialize(actionComponentData).toString())
                }

                override fun onError(componentError: ComponentError) {
                    checkoutViewModel.logPaymentError(CheckoutProcessException.AdyenError(componentError.errorMessage))
                    // The error is logged, then its message goes through the same resume path as a
                    // normal result, so the view model decides the outcome.
                    handleAdyenComponentResponse(componentError.errorMessage)
                }
            }

            checkoutViewModel.initGooglePay(requireActivity(), advancedGooglePayCallback)
        }
    }

    /**
     * Returns true only when a method is currently selected, the argument is not null, and both
     * have the same key; in every other case, nulls included, it returns false.
     */
    private fun isCurrentSelection(paymentMethodData: PaymentMethodData?): Boolean {
        return checkoutViewModel.selectedPaymentMethod.value?.let { selected ->
            paymentMethodData?.let { current ->
                selected.key == current.key
            } ?: false
        } ?: false
    }

    /**
     * Sends a payment action to the matching Adyen action component. Every branch first asks the
     * view model to create the component with the shared callback, then parses action.original as
     * JSON, then reads the component back from the view model. A missing component throws
     * AdyenError, which the first catch passes on. A null original becomes an empty string that
     * JSONObject cannot parse; that exception, like any other non-AdyenError one, lands in the
     * generic catch.
     */
    private fun onPaymentActionAdyenReceived(action: PaymentAction) {
        try {
            // One callback is shared by all four component types, so results and errors take the
            // same route whichever component created them.
            val callback = object : ActionComponentCallback {
                override fun onAdditionalDetails(actionComponentData: ActionComponentData) {
                    handleAdyenComponentResponse(ActionComponentData.SERIALIZER.serialize(actionComponentData).toString())
                }

                override fun onError(componentError: ComponentError) {
                    checkoutViewModel.logPaymentError(CheckoutProcessException.AdyenError(componentError.errorMessage))
                    handleAdyenComponentResponse(componentError.errorMessage)
                }
            }

            when (action.type) {
                AdyenActionTypeEnum.QRCODE -> {
                    // The component must be initialised before it is read from the view model a
                    // few lines below.
                    checkoutViewModel.initAdyenQRCodeComponent(requireActivity(), callback)
                    val qrCodeAction = QrCodeAction.SERIALIZER.deserialize(JSONObject(action.original ?: ""))
                    val qrCodeComponent =
                        checkoutViewModel.adyenQRCodeComponent ?: throw CheckoutProcessException.AdyenError(
                            "Adyen QRCode component is not initialized."
                        )

                    // PIX QR codes also get the in-app dialog, shown before the component handles
                    // the action; other QR code types go only to the component.
                    if (qrCodeAction.paymentMethodType.equals(
                            "PIX",
                            ignoreCase = true
                        )
                    ) {
                        CheckoutQrCodePaymentDialog.newInstance().show(
                            childFragmentManager,
                            CHECKOUT_QR_CODE_PAYMENT_DIALOG
                        )
                    }

                    qrCodeComponent.handleAction(qrCodeAction, requireActivity())
                }

                AdyenActionTypeEnum.REDIRECT -> {
                    checkoutViewModel.initRedirectAdyenComponent(requireActivity(), callback)
                    // Parsed with the generic Action serializer, which returns the concrete
                    // subtype named by the JSON's type.
                    val redirectAction = Action.SERIALIZER.deserialize(JSONObject(action.original ?: ""))
                    val redirectComponent =
                        checkoutViewModel.adyenRedirectComponent ?: throw CheckoutProcessException.AdyenError(
                            "Adyen Redirect component is not initialized."
                        )
                    redirectComponent.handleAction(redirectAction, requireActivity())
                }

                AdyenActionTypeEnum.THREE_DS_CARD -> {
                    checkoutViewModel.initAdyen3DSComponent(requireActivity(), callback)
                    val threeDsAction = Action.SERIALIZER.deserialize(JSONObject(action.original ?: ""))
                    val threeDSecureComponent =
                        checkoutViewModel.adyen3DSComponent ?: throw CheckoutProcessException.AdyenError(
                            "Adyen 3DS component is not initialized."
                        )
                    threeDSecureComponent.handleAction(threeDsAction, requireActivity())
                }

                AdyenActionTypeEnum.WECHAT -> {
                    checkoutViewModel.initWeChatComponent(requireActivity(), callback)
                    // WeChat actions are SDK actions, so this branch uses the SdkAction
                    // serializer.
                    val sdkAction = SdkAction.SERIALIZER.deserialize(JSONObject(action.original ?: ""))
                    val adyenWeChatComponent =
                        checkoutViewModel.adyenWeChatComponent ?: throw CheckoutProcessException.AdyenError(
                            "Adyen WeChat component is not initialized."
                        )
                    adyenWeChatComponent.handleAction(sdkAction, requireActivity())
                }

                else -> {
                    // no-op
                }
            }
        } catch (e: CheckoutProcessException.AdyenError) {
            // Component failures keep their own message.
            checkoutViewModel.onAdyenComponentInitFailed(e)
        } catch (e: Exception) {
            // Any other failure, such as bad action JSON, gets a fixed message, and the original
            // exception is not passed on.
            checkoutViewModel.onAdyenComponentInitFailed("Adyen unknown error.")
        }
    }

    private fun resetMilesAndCash(hasErrorInUpdateMiles: Boolean) {
        if (hasErrorInUpdateMiles) {
            // Reset only on a true emission, to clear the reward view's state after a failed miles
            // update.
            binding.rewardPaymentView.resetView()
        }
    }

    /**
     * Makes the first occurrence of fullText in the builder open url in an ACTION_VIEW activity,
     * drawn in the link color without underline. An empty url adds no span; a parse or span error
     * is logged and leaves the text as it is.
     */
    private fun setLinkAction(
        builder: SpannableStringBuilder,
        fullText: String,
        url: String
    ) {
        if (url.isNotEmpty()) {
            try {
                val uri = Uri.parse(url)
                builder.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(it: View) {
                            startActivity(
                                Intent(Intent.ACTION_VIEW).apply {
                                    data = uri
                                }
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = ds.linkColor
                            ds.isUnderlineText = false
                        }
                    },
                    builder.indexOf(fullText),
                    builder.indexOf(fullText) + fullText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } catch (e: Exception) {
                Log.e("javaClass", "Unable to parse URI: $url", e)
            }
        }
    }

    /**
     * Same span placement as setLinkAction, but it calls the given lambda and keeps the default
     * link style.
     */
    private fun setSpanAction(builder: SpannableStringBuilder, fullText: String, onClick: (view: View) -> Unit) {
        builder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick.invoke(widget)
                }
            },
            builder.indexOf(fullText),
            builder.indexOf(fullText) + fullText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Scrolls the page so the row with this key sits itemSpace below the top. The target is list
     * top + row top + checkoutOptionsWrapper.top - itemSpace; for example list 200, row 150,
     * wrapper 400 and itemSpace 16 give 734. getChildAt only returns rows that are laid out, so a
     * row without a view counts as 0 and the scroll goes to the list's top. A key found in neither
     * adapter leaves only the upward fling.
     */
    private fun smoothScrollToPaymentMethod(paymentMethodKey: String) {
        binding.paymentMethodsMainScrollView.fling(-10000)
        val basePosition = binding.checkoutOptionsWrapper.top

        val preferredPosition = preferredPaymentMethodsAdapter.getPosition(paymentMethodKey)
        // The preferred list is checked first; the other list is used only when the key is not
        // preferred, i.e. getPosition gives -1.
        if (preferredPosition > -1) {
            binding.paymentMethodsMainScrollView.smoothScrollTo(
                0,
                binding.preferredPaymentMethods.top + (binding.preferredPaymentMethods.getChildAt(preferredPosition)?.top ?: 0) + basePosition - itemSpace
            )
        } else {
            val otherPosition = otherPaymentMethodsAdapter.getPosition(paymentMethodKey)
            if (otherPosition > -1) {
                binding.paymentMethodsMainScrollView.smoothScrollTo(
                    0,
                    binding.otherPaymentMethodsContainer.top + (binding.otherPaymentMethods.getChildAt(otherPosition)?.top ?: 0) + basePosition - itemSpace
                )
            }
        }
    }

    /**
     * True shows the placeholder image and info text; false shows the amount and the validated
     * label. The two sets are always mutually exclusive.
     */
    private fun toggleVoucherVisibility(isPlaceHolderVoucher: Boolean) {
        binding.availableVouchersContainer.apply {
            checkoutVouchersImage.isVisible = isPlaceHolderVoucher
            checkoutVouchersAmount.isVisible = !isPlaceHolderVoucher
            checkoutRegisteredInfo.isVisible = isPlaceHolderVoucher
            checkoutRegisteredValidate.isVisible = !isPlaceHolderVoucher
        }
    }

    /**
     * Only an OtherCCOptionSelected with isSelected true marks the card option in the other list;
     * null or any other subtype clears it.
     */
    private fun updateCCOptionSelectionState(paymentSelectionOption: DCPPaymentSelectionOption?) {
        val otherCCSelectionOption = paymentSelectionOption as? DCPPaymentSelectionOption.OtherCCOptionSelected
        otherPaymentMethodsAdapter.setCCOptionSelected(otherCCSelectionOption?.isSelected == true)
        updateCheckoutStateButton()
    }

    /**
     * The button is enabled only when the terms box is checked and at least one thing can be paid
     * with: a selected method, selected miles, a price of zero, or a valid card option. A missing
     * price counts as 0.0, so for example with no price loaded yet and the box checked the button
     * is enabled.
     */
    private fun updateCheckoutStateButton() {
        binding.checkoutButton.isEnabled =
            if (binding.checkoutConditionsCheckBox.isChecked) {
                val isSelected = checkoutViewModel.selectedPaymentMethod.value != null
                val isMilesSelected = checkoutViewModel.milesPayment.value?.selected ?: false
                val priceToPay = checkoutViewModel.orderPriceDetail.value?.priceToPay?.amount ?: 0.0
                val isCCSelected = priceToPay == 0.0 || checkoutViewModel.ccOptionSelected.value.isSelectionValid()
                isSelected || isMilesSelected || isCCSelected
            } else {
                false
            }
    }

    /**
     * Fills the bottom sheet total and unlocks its expansion. Miles are shown only when miles
     * payment or a mixed mode is available. A mixed mode uses the two-line cash and miles layout;
     * otherwise a single price is shown, with an optional "miles or" line above it.
     */
    private fun updateCheckoutTotalView(orderPriceDetails: OrderPriceDetailData) {
        // From now on the bottom sheet callback lets the sheet expand.
        expandEnabled = true
        val isCashAndMilesMode = orderPriceDetails.milesPaymentAvailable
        val isMixedPaymentAvailable: Boolean = orderPriceDetails.mixedPaymentMode != null
        val baseMiles = if (isCashAndMilesMode || isMixedPaymentAvailable) {
            orderPriceDetails.milesToPay
        } else {
            null
        }
        binding.paymentBottomSheet.apply {
            if (isMixedPaymentAvailable) {
                checkoutBottomTotalPaymentMiles.isGone = true
                checkoutBottomTotalPaymentValue.isGone = true
                checkoutBottomTotalPaymentCashAndMilesLayout.isVisible = true
                val labelMiles = baseMiles?.getMilesLabel(requireContext())

                // Null when there is no price or no amount; it is formatted in the price's own
                // currency.
                val cashAmount = orderPriceDetails.priceToPay?.let { price ->
                    price.amount?.let { amount ->
                        AccuratePriceFormatter().format(amount, price.currencyCode)
                    }
                }

                // In CASH_AND_MILES the cash is the main line and miles come second as "+ M". With
                // no cash the main line is hidden and the miles line shows M with no plus. With no
                // miles the second line is hidden.
                if (orderPriceDetails.mixedPaymentMode == MixedPaymentMode.CASH_AND_MILES) {
                    val labelPrice = if (labelMiles != null) {
                        if (cashAmount == null) {
                            labelMiles
                        } else {
                            "+ $labelMiles"
                        }
                    } else {
                        null
                    }
                    checkoutBottomTotalRewardMain.setTextOrGone(cashAmount)
                    checkoutBottomTotalRewardSecondary.setTextOrGone(labelPrice)
                } else {
                    // In the other mixed mode the roles swap: miles are the main line and cash
                    // comes second as "+ C", or as C alone when there are no miles.
                    val labelPrice = if (cashAmount != null) {
                        if (labelMiles == null) {
                            cashAmount
                        } else {
                            "+ $cashAmount"
                        }
                    } else {
                        null
                    }
                    checkoutBottomTotalRewardMain.setTextOrGone(labelMiles)
                    checkoutBottomTotalRewardSecondary.setTextOrGone(labelPrice)
                }
            } else {
                checkoutBottomTotalPaymentValue.isGone = false
                checkoutBottomTotalPaymentCashAndMilesLayout.isVisible = false
                if (baseMiles != null) {
                    checkoutBottomTotalPaymentMiles.isGone = false
                    // Shows the miles label followed by the localized "or", above the cash total.
                    checkoutBottomTotalPaymentMiles.text = baseMiles.getMilesLabel(requireContext()) + " " + getString(
                        R.string.generic_or
                    )
                } else {
                    checkoutBottomTotalPaymentMiles.isGone = true
                }
                checkoutBottomTotalPaymentValue.text = orderPriceDetails.priceToPay.getTotalAmountLabel()
            }
            // The detail view also gets the current products, which may still be null if they have
            // not loaded.
            checkoutBottomTotalView.notifyDataSetChange(orderPriceDetails, checkoutViewModel.products.value, true)
        }
        // Recomputes the button state, since a zero price can enable it.
        updateCheckoutStateButton()
    }

    private fun updateDiscountCode(discountCodeContainer: DiscountCodeContainer) {
        binding.checkoutDiscountCode.apply {
            // Fresh data is pushed only while the code feature is enabled; when disabled the view
            // is just hidden with its old content.
            if (discountCodeContainer.enabled) {
                notifyDataChanged(discountCodeContainer)
            }
            isVisible = discountCodeContainer.enabled
        }
    }

    private fun updateMiles(milesData: MilesData) {
        // Once shown, the miles view is never hidden again by this method.
        binding.milesPaymentView.isVisible = true
        binding.milesPaymentView.setData(milesData)
        updateCheckoutStateButton()
    }

    private fun updateMilesAndCash(uiState: CheckoutPaymentAncillariesOptionUIState) {
        // Success shows the reward view with data, but only when the host gives a miles option
        // listener. A functional error shows a dialog whose button resets the state. Loading shows
        // the spinner. Any other state hides the view.
        when (val state = uiState.state) {
            is CheckoutPaymentAncillariesOptionDataState.Success -> {
                binding.rewardPaymentView.apply {
                    isLoading(false)
                    isVisible = true
                    onMilesOptionClickListener?.let { setData(state.data, it) }
                }
            }
            CheckoutPaymentAncillariesOptionDataState.FunctionalError -> {
                showErrorDialogFragment(
                    message = getString(R.string.bf_ancillary_product_error_message),
                    positiveButtonCallBack = {
                        checkoutViewModel.resetState()
                    },
                    canBeCancelledByTouchOutside = true
                )
                binding.rewardPaymentView.isLoading(false)
            }
            CheckoutPaymentAncillariesOptionDataState.Loading -> {
                binding.rewardPaymentView.isLoading(true)
            }
            else -> {
                binding.rewardPaymentView.apply {
                    isGone = true
                    isLoading(false)
                }
            }
        }
    }

    private fun updateOtherPaymentMethods(paymentList: List<PaymentGroupData>) {
        val isPaymentMethodEmpty = paymentList.isEmpty()
        // The adapter gets the view model's current currency code with each list.
        otherPaymentMethodsAdapter.updateData(paymentList, checkoutViewModel.currencyCode)
        binding.otherPaymentTitle.isVisible = !isPaymentMethodEmpty
        binding.otherPaymentMethodsContainer.isVisible = !isPaymentMethodEmpty
        // The separator is hidden here; updatePreferredPaymentMethods shows it again when
        // preferred methods exist, so the last of the two to run decides.
        binding.otherPaymentSeparator.isGone = true
    }

    private fun updatePaymentOptionsLoader(active: Boolean) {
        // While loading, the options wrapper is swapped for the shimmer, and the reward view
        // follows the same loading flag.
        if (active) {
            binding.shimmerPaymentListContainer.root.startShimmer()
            binding.shimmerPaymentListContainer.root.isVisible = true
            binding.checkoutOptionsWrapper.isVisible = false
        } else {
            binding.shimmerPaymentListContainer.root.stopShimmer()
            binding.shimmerPaymentListContainer.root.isVisible = false
            binding.checkoutOptionsWrapper.isVisible = true
        }
        binding.rewardPaymentView.isLoading(active)
    }

    private fun updatePreferredPaymentMethods(paymentList: List<PaymentGroupData>) {
        val isPaymentMethodEmpty = paymentList.isEmpty()
        preferredPaymentMethodsAdapter.updateData(paymentList, checkoutViewModel.currencyCode)
        binding.checkoutPreferredPaymentTitle.isVisible = !isPaymentMethodEmpty
        binding.preferredPaymentMethods.isVisible = !isPaymentMethodEmpty

        // With preferred methods the other section gets its normal title and the separator;
        // without them it gets the solo title and no separator.
        if (!isPaymentMethodEmpty) {
            binding.otherPaymentTitle.text = getString(R.string.checkout_other_payment_title)
            binding.otherPaymentSeparator.isVisible = true
        } else {
            binding.otherPaymentTitle.text = getString(R.string.checkout_other_payment_title_solo)
            binding.otherPaymentSeparator.isGone = true
        }
    }

    private fun updateProducts(productsList: ProductList) {
        // A flight reservation puts the recap in trip mode; anything else uses options mode.
        val hasFlightProduct = productsList.flightProduct?.reservation != null
        binding.checkoutRecapView.apply {
            if (hasFlightProduct) {
                setTripMode()
            } else {
                setOptionsMode()
            }
            setData(productsList, Glide.with(this@CheckoutPaymentMethodsFragment), checkoutViewModel.appDateFormatter)
            // Terms are built here only if the order and its terms are already loaded; otherwise
            // the legal text stays as it is.
            checkoutViewModel.order.value?.let {
                it.termsAndConditions?.let { termsAndConditions ->
                    updateTermsAndConditions(hasFlightProduct, termsAndConditions)
                }
            }
        }
        // The shimmer is swapped for the recap only the first time, while it is still visible.
        binding.checkoutRecapShimmer.root.apply {
            if (isVisible) {
                stopShimmer()
                isGone = true
                binding.checkoutRecapView.isVisible = true
            }
        }
    }

    /**
     * Marks the selection in both lists, binds the save-as-preferred switch to the selected
     * method, and may scroll to the selected row.
     */
    private fun updateSelectedPayment(selectedPayment: PaymentMethodData?) {
        if (selectedPayment != null) {
            // Both adapters must update their selection, hence the non short-circuit "or"
            with(preferredPaymentMethodsAdapter.selectPaymentMethod(selectedPayment) or otherPaymentMethodsAdapter.selectPaymentMethod(selectedPayment)) {
                if (selectedPayment.saveAsPreferenceField != null) {
                    binding.paymentPreferredContainer.isVisible = true
                    // The field holds the flag as text; only the string "true" in any case checks
                    // the switch, and null or anything else leaves it unchecked.
                    binding.paymentPreferredSwitch.isChecked = selectedPayment.saveAsPreferenceField.value?.toBoolean() == true
                    // The listener writes "true" or "false" back into the selected method's field.
                    // It is replaced each time a method is selected and cleared when there is
                    // none, so an old method's field is never changed.
                    binding.paymentPreferredSwitch.setOnCheckedChangeListener { _, isChecked ->
                        selectedPayment.saveAsPreferenceField.value = isChecked.toString()
                    }
                } else {
                    binding.paymentPreferredContainer.isGone = true
                    binding.paymentPreferredSwitch.setOnCheckedChangeListener(null)
                }
                // getAndSet runs first and always sets the flag back to true, so after the default
                // selection has been skipped, later selections can scroll. A scroll also needs one
                // of the adapters to have returned true.
                if (canScrollToPayment.getAndSet(true) && this) {
                    // The scroll waits 100 ms and then until the item animators of both lists are
                    // done; isRunning with a listener calls it when the animations end, or at once
                    // when none are running.
                    binding.otherPaymentMethods.postDelayed(
                        {
                            binding.preferredPaymentMethods.itemAnimator?.isRunning {
                                binding.otherPaymentMethods.itemAnimator?.isRunning {
                                    // The key is read again when the scroll runs, so a later
                                    // selection wins over the one that scheduled it.
                                    checkoutViewModel.selectedPaymentMethod.value?.let { selectedPaymentMethod ->
                                        smoothScrollToPaymentMethod(selectedPaymentMethod.key)
                                    }
                                }
                            }
                        },
                        100
                    )
                }
            }
        } else {
            // Clearing goes to both adapters in turn, so neither list keeps a stale checked row.
            preferredPaymentMethodsAdapter.selectPaymentMethod(null)
            otherPaymentMethodsAdapter.selectPaymentMethod(null)
            binding.paymentPreferredContainer.isGone = true
            binding.paymentPreferredSwitch.setOnCheckedChangeListener(null)
        }
        updateCheckoutStateButton()
    }

    /**
     * Builds the legal text under the checkout box from the order's terms links. With a flight
     * product it creates a linked list of legal documents plus the pricing conditions link, and
     * puts it into the ticketing sentence. Next come the linked ancillary terms, or the paid
     * services sentence when no ancillary link matched. The first time it runs, it also decides
     * whether the box is needed.
     */
    private fun updateTermsAndConditions(hasFlightProduct: Boolean, termsAndConditions: TermsAndConditions) {
        val mainTerms = SpannableStringBuilder()
        // The localized "and" with a space on each side, used before the last item of a list.
        val termsDelimiter = " " + getString(R.string.generic_and) + " "

        // Fixed order of the flight legal links; the legal notice falls back to the travel info
        // link when the first key is missing.
        val apiFields = listOf(
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.FLIGHT_PRODUCT.conditionsOfCarriage",
                labelResId = R.string.checkout_general_condition_carriage
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.FLIGHT_PRODUCT.conditionsOfSale",
                labelResId = R.string.checkout_general_condition_sales
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.FLIGHT_PRODUCT.legalMarketNotice",
                labelResId = R.string.checkout_legal_condition_market_notice
            ),
            CheckoutPaymentLegalLink(
                apiField = "termsAndConditions.FLIGHT_PRODUCT.legalNotice",
                apiFieldFallback = "termsAndConditions.FLIGHT_PRODUCT.impTravelInfo",
                labelResId = R.string.checkout_legal_notice
            )
        )
        if (hasFlightProduct) {
            val flightProductTerms = SpannableStringBuilder()
            var termsAppended = 0
            apiFields.forEach { legalLink ->
                val fieldLink = termsAndConditions.links[legalLink.apiField]
                    ?: legalLink.apiFieldFallback?.let { termsAndConditions.links[it] }
                if (fieldLink != null) {
                    val text = getString(legalLink.labelResId)
                    if (termsAppended > 0) {
                        flightProductTerms.append(", ")
                    }
                    flightProductTerms.append(text)
                    // A link without href still adds its label, but as plain text.
                    fieldLink.href?.let { setLinkAction(flightProductTerms, text, it) }
                    termsAppended++
                }
            }

            // if some special conditions are appended prepare for ticket special conditions
            if (termsAppended > 0) {
                flightProductTerms.append(termsDelimiter)
            }
            val specialTermsText = getString(R.string.checkout_pricing_conditions)
            flightProductTerms.append(specialTermsText)
            // The pricing conditions span opens the tickets conditions screen in the host, not a
            // URL.
            flightProductTerms.setSpan(
                object : ClickableSpan() {
                    override fun onClick(view: View) {
                        openActionListener?.startTicketsConditionsForReservation()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                },
                flightProductTerms.indexOf(specialTermsText),
                flightProductTerms.indexOf(specialTermsText) + specialTermsText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // A fixed marker is passed as the format argument so the formatted sentence can be
            // split around it and the spanned text put in its place.
            val ticketingConditions =
                getString(R.string.bf_checkout_general_tkt_conditions, "PLACEHOLDER")
            val placeHolderIndex = ticketingConditions.indexOf("PLACEHOLDER")
            // A translation without the format slot yields no marker, and the sentence is used
            // without the flight links.
            if (placeHolderIndex == -1) {
                mainTerms.append(ticketingConditions)
            } else {
                // case where placeholder exists
                mainTerms.append(ticketingConditions.substring(0, placeHolderIndex))
                // SpannableStringBuilder copies the spans of Spanned text it appends, so the link
                // spans set above carry over into mainTerms.
                mainTerms.append(flightProductTerms)
                mainTerms.append(
                    ticketingConditions.substring(
                        placeHolderIndex + "PLACEHOLDER".length
                    )
                )
            }
            mainTerms.append(".")
            mainTerms.append(" ")
        }

        // Used only when no ancillary link matched below.
        val paidServicesTermsLink = termsAndConditions.links["termsAndConditions.PAID_SERVICES"]

        // Keeps only links with an href and a known product key, turned into label and URL pairs;
        // the order follows the map's iteration order.
        val ancillaryTerms = termsAndConditions.links.mapNotNull {
            val apiField = it.key
            val href = it.value.href ?: return@mapNotNull null
            val stringRes = when (apiField) {
                "termsAndConditions.mobile.REFORESTATION_PRODUCT" -> R.string.checkout_natureregeneration
                "termsAndConditions.mobile.ENVIRONMENTAL_PRODUCT" -> R.string.bf_ancillary_product_environmental
                "termsAndConditions.mobile.PAID_UPGRADE_PRODUCT" -> R.string.checkout_general_conditions_paid_upgrade
                "termsAndConditions.mobile.SEAT_PRODUCT" -> R.string.checkout_general_conditions_seat_product
                "termsAndConditions.mobile.PESA_PRODUCT" -> R.string.checkout_general_conditions_pesa_product
                "termsAndConditions.mobile.CONNECTIVITY_PRODUCT" -> R.string.checkout_general_conditions_connectivity_product
                "termsAndConditions.mobile.MEAL_PRODUCT" -> R.string.checkout_general_conditions_meal_product
                "termsAndConditions.mobile.CHANGEMYTRIP_PRODUCT" -> R.string.checkout_change_pass
                "termsAndConditions.mobile.LOUNGE_PRODUCT" -> R.string.checkout_general_conditions_lounge_product
                "termsAndConditions.INSURANCE_PRODUCT" -> R.string.checkout_general_conditions_insurance_product
                "termsAndConditions.mobile.BAGGAGE_PRODUCT" -> R.string.checkout_general_conditions_bag_product
                else -> return@mapNotNull null
            }
            getString(stringRes) to href
        }
        when {
            // Ancillary terms win over the paid services sentence; if neither applies, nothing is
            // added after the flight part.
            ancillaryTerms.isNotNullOrEmpty() -> {
                val prefixText = getString(
                    if (ancillaryTerms.size > 1) {
                        R.string.checkout_general_conditions_multiple_ancillary
                    } else {
                        R.string.checkout_general_conditions_one_ancillary
                    }
                )
                mainTerms.append(prefixText)
                ancillaryTerms.forEachIndexed { index, ancillaryTerm ->
                    val (text, url) = ancillaryTerm
                    // Three items give "A, B and C": index 0 gets no separator, middle indexes get
                    // a comma, and the last gets the "and" delimiter. Two items give "A and B",
                    // and one gives just "A".
                    if (index in 1 until ancillaryTerms.size - 1) {
                        mainTerms.append(", ")
                    } else if (index == ancillaryTerms.size - 1 && ancillaryTerms.size > 1) {
                        mainTerms.append(termsDelimiter)
                    }
                    mainTerms.append(text)
                    setLinkAction(mainTerms, text, url)
                }
            }
            paidServicesTermsLink != null -> {
                val termsText = getString(R.string.checkout_payment_terms_agree)
                mainTerms.append(termsText)
                paidServicesTermsLink.href?.let { setLinkAction(mainTerms, termsText, it) }
            }
        }

        binding.checkoutConditionsText.apply {
            // LinkMovementMethod is needed for the ClickableSpans to receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            setText(mainTerms, TextView.BufferType.SPANNABLE)
        }
        // Runs only the first time, while the shimmer is still visible; later calls only update
        // the text.
        binding.checkoutConditionsShimmerContainer.root.apply {
            if (isVisible) {
                stopShimmer()
                isGone = true
                val hasLegalText = mainTerms.isNotNullOrEmpty()
                binding.checkoutConditionsText.isVisible = hasLegalText
                binding.checkoutConditionsCheckBox.apply {
                    isVisible = hasLegalText
                    // With no legal text the box is hidden and checked, so the terms do not block
                    // the checkout button; checking it runs the listener that recomputes the
                    // button.
                    isChecked = !hasLegalText
                }
            }
        }
    }

    /**
     * Shows the vouchers entry when the feature is enabled. With no applied vouchers it shows the
     * add prompt. With applied vouchers it shows their total as a negative amount and the edit
     * action.
     */
    private fun updateVouchers(vouchersContainer: VouchersContainer) {
        binding.availableVouchersContainer.apply {
            root.isVisible = (vouchersContainer.enabled)

            if (vouchersContainer.appliedVouchers.isEmpty()) {
                checkoutRegisteredInfo.setText(R.string.checkout_vouchers_info)
                checkoutRegisteredAction.setText(R.string.checkout_add_vouchers_action)
                toggleVoucherVisibility(true)
            } else {
                val totalPrice = vouchersContainer.appliedVouchersTotalPrice
                if (totalPrice != null) {
                    val totalPriceLabel = totalPrice.getAmountLabel(isNegative = true)
                    checkoutRegisteredValidate.text = getString(R.string.checkout_voucher_total_selected)
                    toggleVoucherVisibility(false)
                    checkoutVouchersAmount.text = totalPriceLabel
                } else {
                    checkoutRegisteredInfo.setText(R.string.checkout_vouchers_info)
                    toggleVoucherVisibility(true)
                }
                checkoutRegisteredAction.setText(R.string.checkout_edit_vouchers_action)
            }
        }
    }
}
