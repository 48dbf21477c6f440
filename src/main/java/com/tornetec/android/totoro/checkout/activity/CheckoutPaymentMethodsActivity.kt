/*
 * Runs the checkout payment screen: the companion builders pack booking, order and cart data into
 * intent extras, and onCreate copies those extras (or the copy saved in onSaveInstanceState) into
 * extrasData. The Koin view model factory reads extrasData on the first access to viewModel, so
 * that assignment must come before the first observe call. The view model's LiveData streams then
 * drive the screen: loading dialogs, error dialogs, payment redirects, and swaps between the
 * payment methods and confirmation fragments in fragment_container. Fragments call back through
 * the listener interfaces to stack detail screens on the back stack. Back presses, whether from
 * the system or the toolbar, all go through one callback that either pops a screen or leaves
 * checkout through quitCheckout and finishCheckout.
 */
package com.tornetec.android.totoro.checkout.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentTransaction
import com.adyen.checkout.wechatpay.WeChatPayUtils
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.extension.isOnline
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.order.extensions.hasTimeToThinkProduct
import com.garneren.mobile.android.cul.order.extensions.isFreeProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.order.model.response.Link
import com.garneren.mobile.android.ui.base.util.extensions.alignBottomView
import com.garneren.mobile.android.ui.base.util.extensions.alignStatusBar
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.data.dcp.DCPAmadeusData
import com.tornetec.android.totoro.checkout.fragment.CheckoutAncillaryConfirmationFragment
import com.tornetec.android.totoro.checkout.fragment.CheckoutConfirmationFragment
import com.tornetec.android.totoro.checkout.fragment.CheckoutDCPFragment
import com.tornetec.android.totoro.checkout.fragment.CheckoutOrderDetailsFragment
import com.tornetec.android.totoro.checkout.fragment.CheckoutOrderDetailsPriceFragment
import com.tornetec.android.totoro.checkout.fragment.CheckoutPaymentMethodsFragment
import com.tornetec.android.totoro.checkout.fragment.CheckoutTicketsConditionsFragment
import com.tornetec.android.totoro.checkout.fragment.CheckoutVoucherAboutFragment
import com.tornetec.android.totoro.checkout.fragment.CheckoutVoucherConditionsFragment
import com.tornetec.android.totoro.checkout.fragment.CheckoutVoucherManagerFragment
import com.tornetec.android.totoro.checkout.listener.CheckoutActionListener
import com.tornetec.android.totoro.checkout.listener.OnMilesOptionClickListener
import com.tornetec.android.totoro.checkout.models.SliderOption
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutViewModelParameters
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.tornetec.android.totoro.databinding.ActivityCheckoutPaymentMethodsBinding
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.partners.activity.PartnersActivity
import com.tornetec.android.totoro.partners.model.EntryPoint
import com.tornetec.android.totoro.util.extensions.showErrorDialogFragment
import com.tornetec.android.totoro.util.helpers.DialogHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Acts as the host for every checkout fragment and implements their callback interfaces, so each
 * fragment navigates only by calling into this activity.
 */
class CheckoutPaymentMethodsActivity :
    TotoroActivity(),
    CheckoutPaymentMethodsFragment.ActionListener,
    CheckoutActionListener,
    OnMilesOptionClickListener {

    /**
     * Inflated on first access, which is the setContentView call in onCreate. It is only touched
     * from the main thread, so no lazy synchronization is used.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCheckoutPaymentMethodsBinding.inflate(layoutInflater)
    }

    /**
     * The factory lambda runs on the first read of viewModel, not at construction. It needs
     * extrasData to be assigned already. Each parcelable read is split by SDK level, because the
     * typed Bundle getters only exist from API 33 and the older untyped getters are deprecated
     * there.
     */
    private val viewModel: CheckoutViewModel by viewModel {
        parametersOf(
            CheckoutViewModelParameters(
                conversationStateId = extrasData.getString(EXTRA_CONVERSATION_STATE_ID),
                bookingCode = extrasData.getString(EXTRA_BOOKING_CODE),
                lastName = extrasData.getString(EXTRA_LAST_NAME),
                orderId = extrasData.getString(EXTRA_ORDER_ID),
                posCountry = extrasData.getString(EXTRA_POINT_OF_SALE_COUNTRY),
                allowBackBeforePayment = extrasData.getBoolean(EXTRA_ALLOW_BACK_BEFORE_PAYMENT, false),
                allowBackAfterPayment = extrasData.getBoolean(EXTRA_ALLOW_BACK_AFTER_PAYMENT, false),
                entryPoint = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Returns null when the key is missing or holds another type, which the elvis
                    // below turns into Unknown.
                    extrasData.getParcelable(EXTRA_ENTRY_POINT, AnalyticsCheckoutFlow::class.java)
                } else {
                    // The safe cast makes a wrongly typed extra behave like a missing one, so
                    // older devices still fall back to Unknown instead of crashing.
                    @Suppress("DEPRECATION")
                    extrasData.getParcelable<Parcelable>(EXTRA_ENTRY_POINT) as? AnalyticsCheckoutFlow
                } ?: AnalyticsCheckoutFlow.Unknown(),
                feedbackData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // A missing feedback list becomes an empty list through orEmpty, so the view
                    // model never receives null here.
                    extrasData.getParcelableArrayList(
                        EXTRA_FEEDBACK,
                        FeedbackData::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    extrasData.getParcelableArrayList(EXTRA_FEEDBACK)
                }?.toList().orEmpty(),
                cartResponse = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // No fallback is applied, so cartResponse stays null when the intent carried
                    // none. The resume-checkout intent is one such case.
                    extrasData.getParcelable(
                        EXTRA_CART_RESPONSE,
                        CartResponse::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    extrasData.getParcelable<Parcelable>(EXTRA_CART_RESPONSE) as? CartResponse
                },
                uniqueSearchId = extrasData.getString(EXTRA_UNIQUE_SEARCH_ID).orEmpty(),
                environmentalBundles = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Like feedback, the environmental bundles collapse to an empty list when
                    // absent. The cabin upsell link that follows is read with a literal key that
                    // must stay identical to the one written in buildIntent.
                    extrasData.getParcelableArrayList(
                        EXTRA_ENVIRONMENTAL_BUNDLES,
                        OfferedProductDetail::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    extrasData.getParcelableArrayList(EXTRA_ENVIRONMENTAL_BUNDLES)
                }?.toList().orEmpty(),
                cabinUpsellCheckoutLink = extrasData.getString("EXTRA_CABIN_UPSELL_CHECKOUT_LINK")
            )
        )
    }

    /**
     * Created and registered at the end of onCreate. It stays enabled for the activity's whole
     * life, so it replaces the default back behaviour entirely.
     */
    private lateinit var backPressCallback: OnBackPressedCallback

    /**
     * Held by each instance of this activity. It is assigned in onCreate before the view model is
     * first read, and the view model factory reads it from there.
     */
    private lateinit var extrasData: Bundle

    companion object {

        /**
         * These keys are shared by the intent builders, the view model factory and the saved-state
         * bundle, so renaming one side alone makes that value read back as null or its default.
         */
        private const val EXTRA_BOOKING_CODE = "EXTRA_BOOKING_CODE"
        private const val EXTRA_LAST_NAME = "EXTRA_LAST_NAME"
        private const val EXTRA_CONVERSATION_STATE_ID = "EXTRA_CONVERSATION_STATE_ID"
        private const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"
        private const val EXTRA_POINT_OF_SALE_COUNTRY = "EXTRA_POINT_OF_SALE_COUNTRY"
        private const val EXTRA_ALLOW_BACK_BEFORE_PAYMENT = "EXTRA_ALLOW_BACK_BEFORE_PAYMENT"
        private const val EXTRA_ALLOW_BACK_AFTER_PAYMENT = "EXTRA_ALLOW_BACK_AFTER_PAYMENT"
        private const val EXTRA_CART_RESPONSE = "EXTRA_CART_RESPONSE"
        /**
         * Wraps the whole extras bundle in the saved instance state, so a recreated activity
         * rebuilds its view model parameters from the same values it was launched with.
         */
        private const val EXTRA_DATA = "EXTRA_DATA"
        private const val EXTRA_ENTRY_POINT = "EXTRA_ENTRY_POINT"
        private const val EXTRA_UNIQUE_SEARCH_ID = "EXTRA_UNIQUE_SEARCH_ID"

        private const val EXTRA_FEEDBACK = "EXTRA_FEEDBACK"
        private const val EXTRA_ENVIRONMENTAL_BUNDLES = "EXTRA_ENVIRONMENTAL_BUNDLES"

        /**
         * Passed to the Google Pay component when its screen is started, and matched again in
         * onActivityResult to route only that result back to the component.
         */
        private const val GOOGLE_PAY_REQUEST_CODE = 234

        /**
         * These names label back stack entries in addToBackStack. The add calls pass no fragment
         * tag, so findFragmentByTag cannot locate the fragments by these strings.
         */
        private const val INFO_RESERVATION_FRAGMENT_TAG = "INFO_RESERVATION_FRAGMENT"
        private const val INFO_ORDER_DETAIL_PRICE_FRAGMENT_TAG =
            "INFO_ORDER_DETAIL_PRICE_FRAGMENT_TAG"
        private const val TICKET_CONDITIONS_FRAGMENT_TAG = "TICKET_CONDITIONS_FRAGMENT_TAG"
        private const val VOUCHERS_CHOICE_FRAGMENT_TAG = "VOUCHERS_CHOICE_FRAGMENT_TAG"
        /**
         * Shared by openDCPScreen and errorDCPScreen, so both DCP variants use the same back stack
         * entry name.
         */
        private const val DCP_FRAGMENT_TAG = "DCP_FRAGMENT_TAG"

        /**
         * Build the checkout payment methods intent with entryPoint from booking
         *
         * @param context Context
         * @param bookingCode Booking code for order info
         * @param lastName lastName of passengers
         * @param conversationStateId Conversation state ID token
         * @return Intent
         */
        fun buildIntentFromBooking(
            context: Context,
            bookingCode: String? = null,
            lastName: String? = null,
            orderId: String?,
            conversationStateId: String?,
            allowBackBeforePayment: Boolean = true,
            allowBackAfterPayment: Boolean = false,
            entryPoint: AnalyticsCheckoutFlow,
            cartResponse: CartResponse? = null,
            uniqueSearchId: String? = null,
            selectedEnvironmentalBundles: List<OfferedProductDetail> = emptyList()
        ) = buildBookingOrAncillariesFlowIntent(
            context = context,
            bookingCode = bookingCode,
            lastName = lastName,
            orderId = orderId,
            conversationStateId = conversationStateId,
            allowBackBeforePayment = allowBackBeforePayment,
            allowBackAfterPayment = allowBackAfterPayment,
            entryPoint = entryPoint,
            cartResponse = cartResponse,
            uniqueSearchId = uniqueSearchId,
            selectedEnvironmentalBundles = selectedEnvironmentalBundles
        )

        /**
         * Differs from buildIntentFromBooking in its defaults and its extras.
         * allowBackAfterPayment defaults to true here, and this variant also writes posCountry,
         * the feedback list and the cabin upsell link. Null arguments are still written, as null
         * extras, and read back as null by the view model factory.
         */
        fun buildIntent(
            context: Context,
            bookingCode: String? = null,
            lastName: String? = null,
            conversationStateId: String? = null,
            orderId: String? = null,
            posCountry: String? = null,
            entryPoint: AnalyticsCheckoutFlow,
            allowBackBeforePayment: Boolean = true,
            allowBackAfterPayment: Boolean = true,
            feedbackData: List<FeedbackData> = emptyList(),
            cartResponse: CartResponse? = null,
            uniqueSearchId: String? = null,
            cabinUpsellCheckoutLink: String? = null,
            selectedEnvironmentalBundles: List<OfferedProductDetail> = emptyList(),
        ) = Intent(context, CheckoutPaymentMethodsActivity::class.java).apply {
            // The breadcrumb only adds context to later crash reports. Any exception it throws is
            // swallowed, so building the intent never fails because of logging.
            try {
                FirebaseCrashlytics.getInstance().log("[${System.currentTimeMillis()}] [BOOKING_FLOW] [$entryPoint] Start CheckoutPaymentMethodsActivity")
            } catch (e: Exception) {
            }

            putExtra(EXTRA_BOOKING_CODE, bookingCode)
            putExtra(EXTRA_LAST_NAME, lastName)
            putExtra(EXTRA_CONVERSATION_STATE_ID, conversationStateId)
            putExtra(EXTRA_ORDER_ID, orderId)
            putExtra(EXTRA_POINT_OF_SALE_COUNTRY, posCountry)
            putExtra(EXTRA_ALLOW_BACK_BEFORE_PAYMENT, allowBackBeforePayment)
            putExtra(EXTRA_ALLOW_BACK_AFTER_PAYMENT, allowBackAfterPayment)
            // Stored as a Parcelable and read back with getParcelable as AnalyticsCheckoutFlow.
            // Any other type stored here would turn into Unknown.
            putExtra(EXTRA_ENTRY_POINT, entryPoint)
            putExtra(EXTRA_CART_RESPONSE, cartResponse)
            putExtra(EXTRA_UNIQUE_SEARCH_ID, uniqueSearchId)
            // This key is a literal rather than a companion constant, so it has to match the
            // literal used in the view model factory exactly.
            putExtra("EXTRA_CABIN_UPSELL_CHECKOUT_LINK", cabinUpsellCheckoutLink)
            // putParcelableArrayListExtra requires an ArrayList, hence the copy. An empty input
            // list is stored as an empty ArrayList and reads back as an empty list.
            putParcelableArrayListExtra(EXTRA_FEEDBACK, ArrayList(feedbackData))
            putParcelableArrayListExtra(EXTRA_ENVIRONMENTAL_BUNDLES, ArrayList(selectedEnvironmentalBundles))
        }

        /**
         * Carries no extras at all. If there is no saved state, onCreate falls back to an empty
         * Bundle, so every string parameter is null, both back flags are false and the entry point
         * is Unknown.
         */
        fun buildIntentOnResumeCheckout(
            context: Context
        ) = Intent(context, CheckoutPaymentMethodsActivity::class.java)

        /**
         * Leaves posCountry, the feedback list and the cabin upsell link unset, so the view model
         * sees null or empty values for them.
         */
        private fun buildBookingOrAncillariesFlowIntent(
            context: Context,
            bookingCode: String? = null,
            lastName: String? = null,
            orderId: String?,
            conversationStateId: String?,
            allowBackBeforePayment: Boolean = true,
            allowBackAfterPayment: Boolean = false,
            entryPoint: AnalyticsCheckoutFlow,
            cartResponse: CartResponse? = null,
            uniqueSearchId: String? = null,
            selectedEnvironmentalBundles: List<OfferedProductDetail> = emptyList()

        ) = Intent(context, CheckoutPaymentMethodsActivity::class.java).apply {
            try {
                FirebaseCrashlytics.getInstance().log("[${System.currentTimeMillis()}] [BOOKING_FLOW] [$entryPoint] Start CheckoutPaymentMethodsActivity")
            } catch (e: Exception) {
            }

            putExtra(EXTRA_BOOKING_CODE, bookingCode)
            putExtra(EXTRA_LAST_NAME, lastName)
            putExtra(EXTRA_ORDER_ID, orderId)
            putExtra(EXTRA_CONVERSATION_STATE_ID, conversationStateId)
            putExtra(EXTRA_ALLOW_BACK_BEFORE_PAYMENT, allowBackBeforePayment)
            putExtra(EXTRA_ALLOW_BACK_AFTER_PAYMENT, allowBackAfterPayment)
            putExtra(EXTRA_ENTRY_POINT, entryPoint)
            putExtra(EXTRA_CART_RESPONSE, cartResponse)
            putExtra(EXTRA_UNIQUE_SEARCH_ID, uniqueSearchId)

            putParcelableArrayListExtra(
                EXTRA_ENVIRONMENTAL_BUNDLES, ArrayList(selectedEnvironmentalBundles)
            )
        }

    }

    /**
     * Go to deep link page in payment screen
     * @param link payment deep link information
     */
    fun goToDeepLinkActivity(link: Link) {
        // The link is opened with ACTION_VIEW, so the system picks whichever app or browser
        // handles its scheme. The payment later resumes through onNewIntent when the redirect
        // comes back with a query.
        val uri = Uri.parse(link.href)
        startActivity(
            Intent(
                Intent.ACTION_VIEW, uri
            )
        )
    }

    /**
     * End activity with checkout result
     * @param result requested result
     */
    private fun finishCheckout(result: Int = Activity.RESULT_CANCELED) {
        // Picks one of three exits. Example: with result RESULT_OK, a Trip entry point and booking
        // code "ABC", the trip detail stack is launched. With back not allowed, the home tab is
        // opened. Otherwise the result is handed to the caller.
        val bookingCode = viewModel.bookingCode
        if (result == Activity.RESULT_OK && viewModel.entryPoint is AnalyticsCheckoutFlow.Trip && !bookingCode.isNullOrEmpty()) {
            val intentArray =
                MainActivity.buildIntentsToTripDetail(this, bookingCode)
            // startActivities launches the whole array as a task stack, so pressing back from trip
            // detail walks through the earlier intents rather than returning here.
            intentArray.startActivities()
            finish()
        } else {
            // allowBack is false when the launcher disallowed it or after a fatal error. In that
            // case checkout hands control to the home tab instead of reporting a result to
            // whichever screen started it.
            if (!viewModel.allowBack) {
                startActivity(
                    MainActivity.buildIntentToTab(
                        context = this,
                        itemToDisplay = BottomNavigationItemsList.Home()
                    )
                )
            } else {
                // This branch covers a cancelled checkout, or a successful one that was not
                // started from a trip with a booking code.
                setResult(result)
                finish()
            }
        }
    }

    /**
     * Set arrow icon or cross icon depending on the back stack
     */
    private fun setNavigationIcon() {
        // The chevron shows whenever back would return somewhere, either to a stacked screen or to
        // the caller. The cross marks the case where leaving checkout sends the user home instead.
        // It is called once in onCreate and again on every back stack change.
        if (viewModel.allowBack || supportFragmentManager.backStackEntryCount > 0) {
            binding.checkoutPaymentMethodsToolbar.setNavigationIcon(R.drawable.icon_chevron_left)
        } else {
            binding.checkoutPaymentMethodsToolbar.setNavigationIcon(R.drawable.icon_cross)
        }
    }

    /**
     * Display error alert dialog, and quit checkout if fatal
     * @param message optional error message
     * @param fatal fatal error
     */
    private fun showError(message: String? = null, fatal: Boolean = false, errorCode: String? = null) {
        // Clearing allowBack before the dialog means dismissing it always ends in the home-tab
        // branch of finishCheckout. Example: OrderLocked arrives, allowBack becomes false, the
        // dialog is dismissed, and finishCheckout(RESULT_CANCELED) opens home.
        if (fatal) {
            viewModel.allowBack = false
            showErrorDialogFragment(message = message) {
                finishCheckout(Activity.RESULT_CANCELED)
            }
        } else {
            showErrorDialogFragment(message = message) {
                // A non-fatal error only unwinds anything when the DCP screen is on top. It
                // reports the code, aborts the DCP payment and pops that screen. On any other
                // screen the dialog just closes.
                if (supportFragmentManager.findFragmentById(R.id.fragment_container) is CheckoutDCPFragment) {
                    viewModel.onDCPPaymentAPIError(errorCode)
                    viewModel.abortDCPPayment()
                    supportFragmentManager.popBackStack()
                }
            }
        }
    }

    /**
     * Go to error dcp screen
     */
    override fun errorDCPScreen() {
        // Uses add rather than replace, so the screen underneath stays in place and is shown again
        // when this entry is popped.
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(DCP_FRAGMENT_TAG)
            .add(
                R.id.fragment_container,
                CheckoutDCPFragment.newInstance(withApiError = true)
            )
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the Google Pay request is forwarded. If the component is null, the result is
        // dropped without effect.
        if (requestCode == GOOGLE_PAY_REQUEST_CODE) {
            viewModel.adyenGooglePayComponent?.handleActivityResult(resultCode, data)
        }
    }

    /**
     * enableEdgeToEdge and setDecorFitsSystemWindows run before super.onCreate so the window is
     * configured before the content is attached. The toolbar and parent layout are then padded for
     * the system bars.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        WindowCompat.setDecorFitsSystemWindows(window, false)

        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        binding.checkoutPaymentMethodsToolbar.alignStatusBar()
        binding.parentLayout.alignBottomView()

        // FLAG_SECURE keeps screenshots and screen recordings from capturing the payment screens.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Saved state wins over the launch intent so a recreated activity keeps its original
        // parameters. A missing intent or missing extras falls back to an empty Bundle, never
        // null. This assignment must precede the first observe below, because that call is what
        // first reads viewModel.
        extrasData = savedInstanceState?.getBundle(EXTRA_DATA)
            ?: intent?.extras
                    ?: Bundle()

        // The waiting dialog is cancelable, so the user can dismiss it while a request is still
        // loading.
        observe(viewModel.loading) {
            if (it) {
                showWaitingDialog(cancelable = true)
            } else {
                hideWaitingDialog()
            }
        }
        // Checkout cannot proceed without an order or booking code. The case is recorded as a
        // non-fatal Crashlytics exception, and the activity finishes without setting a result.
        observe(viewModel.orderAndBookingCodeEmptyError) {
            FirebaseCrashlytics.getInstance().recordException(RuntimeException("No OrderId or BookingCode for create the CheckoutPaymentMethodsActivity"))
            finish()
        }

        // Each error type maps to a message and a fatal flag. OrderLocked, OrderNotFound,
        // NoPaymentMethodError and any type not listed are fatal and end checkout. NetworkError is
        // fatal only before an order has loaded, and PaymentCancelled shows nothing.
        observe(viewModel.error) { error ->
            Log.e(this, error)

            when (error) {
                is CheckoutProcessException.NonFatalError -> showError(
                    errorCode = error.code,
                    message = error.message
                )
                is CheckoutProcessException.CurrencyInvalid -> {
                    showError(getString(R.string.checkout_error_currency), errorCode = error.code)
                }
                is CheckoutProcessException.PaymentInvalid -> {
                    showError(
                        getString(R.string.checkout_error_payment_method),
                        errorCode = error.code
                    )
                }
                is CheckoutProcessException.PaymentBinInvalid -> {
                    showError(getString(R.string.checkout_error_payment_bin), errorCode = error.code)
                }
                is CheckoutProcessException.RequestInvalid -> showError(
                    errorCode = error.code,
                    message = error.message
                )
                is CheckoutProcessException.OrderLocked -> {
                    showError(
                        getString(R.string.checkout_error_order_locked),
                        fatal = true, errorCode = error.code
                    )
                }
                is CheckoutProcessException.OrderNotFound -> {
                    showError(
                        getString(R.string.checkout_error_order_not_found),
                        fatal = true, errorCode = error.code
                    )
                }
                is CheckoutProcessException.PaymentDeclined, is CheckoutProcessException.PaymentFailed -> {
                    showError(getString(R.string.checkout_rejected_status), errorCode = error.code)
                }
                is CheckoutProcessException.NetworkError -> showError(
                    if (isOnline()) {
                        getString(R.string.error_network)
                    } else {
                        getString(R.string.error_connectivity)
                    },
                    fatal = viewModel.order.value == null, errorCode = error.code
                )
                is CheckoutProcessException.PaymentCancelled -> {
                    /* nothing */
                }
                is CheckoutProcessException.AdyenError -> {
                    showError(getString(R.string.error_generic), errorCode = error.code)
                }
                is CheckoutProcessException.NoPaymentMethodError -> {
                    showError(getString(R.string.error_generic), fatal = true, errorCode = error.code)
                }
                else -> showError(error.message, true, errorCode = error.code)
            }
        }

        // Handle deep link redirection during payment
        observe(viewModel.redirectLinkToPayment) {
            // The view model publishes the redirect link, and the activity opens it outside the
            // app.
            goToDeepLinkActivity(it)
        }

        // Redirect to payment confirmation screen if there's a payment status
        observe(viewModel.paymentStatus) { status ->
            val fragment =
                supportFragmentManager.findFragmentById(R.id.fragment_container)
            // This guard stops a repeated status emission from replacing a confirmation screen
            // that is already shown. The toolbar is hidden because the confirmation screens are
            // shown without it.
            if (fragment !is CheckoutConfirmationFragment &&
                fragment !is CheckoutAncillaryConfirmationFragment
            ) {
                binding.checkoutPaymentMethodsToolbar.visibility = View.GONE
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_left_in,
                        R.anim.slide_left_out,
                        R.anim.slide_right_in,
                        R.anim.slide_right_out
                    )
                    .replace(
                        R.id.fragment_container,
                        if (status.isFlightProduct()) {
                            // Flight products get the booking confirmation screen. Every other
                            // status gets the ancillary confirmation screen.
                            CheckoutConfirmationFragment.newInstance()
                        } else {
                            CheckoutAncillaryConfirmationFragment.newInstance()
                        }
                    )
                    .commit()
            }
        }

        // close checkout process
        observe(viewModel.abortPaymentProcess) {
            // Only a true emission closes checkout. Each abort ends as a cancelled result, or as
            // the home tab when back is not allowed.
            if (it) {
                finishCheckout(Activity.RESULT_CANCELED)
            }
        }

        // Redirect to payment methods screen if there's an order
        observe(viewModel.orderResponse) { response ->

            if (savedInstanceState == null) {
                // Runs only on a fresh start, because after recreation the FragmentManager
                // restores the fragments on its own. A free order with a time-to-think product
                // skips payment and goes straight to confirmation. Any other order shows payment
                // methods, unless that screen is already on top.
                val order = response.order
                if (order != null && order.hasTimeToThinkProduct() && order.isFreeProduct()) {
                    binding.checkoutPaymentMethodsToolbar.visibility = View.GONE
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.fragment_container,
                            CheckoutConfirmationFragment.newInstance(),
                        )
                        .commit()
                } else if (supportFragmentManager.findFragmentById(R.id.fragment_container) !is CheckoutPaymentMethodsFragment) {
                    /* Initialize payment methods screen */
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.fragment_container,
                            CheckoutPaymentMethodsFragment.newInstance(),
                        )
                        .commit()
                }
            }
        }

        // set back navigation title
        supportFragmentManager.addOnBackStackChangedListener {
            // The title follows whichever fragment is now on top. Fragments not listed, such as
            // the confirmation screens, leave the title empty.
            binding.checkoutPaymentMethodsToolbar.title =
                when (supportFragmentManager.findFragmentById(R.id.fragment_container)) {
                    is CheckoutOrderDetailsFragment -> getString(R.string.checkout_order_details_title)
                    is CheckoutOrderDetailsPriceFragment -> getString(R.string.checkout_order_detail_price)
                    is CheckoutTicketsConditionsFragment -> getString(R.string.checkout_ticket_condition_title)
                    is CheckoutPaymentMethodsFragment -> getString(R.string.checkout_payment_methods_title)
                    is CheckoutVoucherConditionsFragment -> getString(R.string.checkout_voucher_conditions_title)
                    is CheckoutVoucherAboutFragment -> getString(R.string.checkout_voucher_about)
                    is CheckoutVoucherManagerFragment -> getString(R.string.checkout_voucher_title)
                    is CheckoutDCPFragment -> getString(R.string.checkout_cc_dcp_title)
                    else -> ""
                }

            // Only CheckoutConfirmationFragment hides the toolbar here. Every other top fragment
            // makes it visible again after a pop.
            binding.checkoutPaymentMethodsToolbar.visibility =
                if (supportFragmentManager.findFragmentById(R.id.fragment_container) is CheckoutConfirmationFragment) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            setNavigationIcon()
        }

        // Toolbar navigation goes through the back press handling
        binding.checkoutPaymentMethodsToolbar.setNavigationOnClickListener {
            // Sending the toolbar tap through the dispatcher lets the callback below handle both
            // back paths the same way.
            onBackPressedDispatcher.onBackPressed()
        }
        setNavigationIcon()

        // If screens are stacked, back pops the top one. On the base screen it leaves checkout,
        // reporting RESULT_OK when a confirmation screen is shown and RESULT_CANCELED otherwise.
        backPressCallback = object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    // Display previous screen
                    supportFragmentManager.popBackStack()
                } else {
                    val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                    // Go to trips if on confirmation screen
                    quitCheckout(
                        if (fragment is CheckoutConfirmationFragment ||
                            fragment is CheckoutAncillaryConfirmationFragment
                        ) {
                            Activity.RESULT_OK
                        } else {
                            Activity.RESULT_CANCELED
                        }
                    )
                }
            }
        }

        // Registering with this activity as lifecycle owner ties the callback to its lifecycle, so
        // it is removed automatically when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onNewIntent(newIntent: Intent) {
        val data = newIntent.data
        // The WeChat Pay result is checked first, so its intent goes to the component even if it
        // also carries a query. Other redirects resume payment only when the returning URI has a
        // query string.
        if (WeChatPayUtils.isResultIntent(newIntent)) {
            viewModel.adyenWeChatComponent?.handleIntent(newIntent)
        } else if (data?.query != null) {
            // resume payment after redirect
            viewModel.resumePayment(data.query)
            // extrasData already holds the launch extras, so replacing the stored intent does not
            // change the view model parameters.
            this.intent = Intent() // reset the intent
        } else {
            super.onNewIntent(newIntent)
        }
    }

    /**
     * Only records the expand state in the view model. Nothing is recomputed here.
     */
    override fun onOptionExpandedListener(isExpanded: Boolean) {
        // update miles slider expand/collapse value
        viewModel.updateMilesOptionExpandState(isExpanded)
    }

    /**
     * A null option clears the miles amount. An empty allowed value is sent as null, the same as a
     * missing one.
     */
    override fun onOptionSelectedListener(sliderOptionSelected: SliderOption?) {
        // adding miles payment option
        viewModel.putMilesPayment(
            sliderOptionSelected?.milesAmount,
            viewModel.milesAndCashPaymentAllowed.value?.takeIf { it.isNotEmpty() }
        )
    }

    /**
     * Records in Crashlytics that state is being saved. As elsewhere, any logging exception is
     * ignored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            FirebaseCrashlytics.getInstance().log("[${System.currentTimeMillis()}] onSaveInstanceState on CheckoutPaymentMethodsActivity")
        } catch (e: Exception) {
        }

        // Written before super.onSaveInstanceState, so this bundle is what onCreate reads back as
        // extrasData after recreation.
        outState.putBundle(EXTRA_DATA, extrasData)
        super.onSaveInstanceState(outState)
    }

    /**
     * Same transaction as errorDCPScreen, but the fragment gets the DCP data instead of the
     * API-error flag.
     */
    override fun openDCPScreen(amadeusData: DCPAmadeusData) {
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(DCP_FRAGMENT_TAG)
            .add(
                R.id.fragment_container,
                CheckoutDCPFragment.newInstance(amadeusData = amadeusData)
            )
            .commit()
    }

    override fun openPartners(bookingCode: String?) {
        // A null booking code makes the call a no-op, because PartnersActivity is built from it.
        if (bookingCode != null) {
            startActivity(
                PartnersActivity.buildIntent(
                    this,
                    bookingCode,
                    EntryPoint.CHECKOUT.code
                )
            )
        }
    }

    override fun payWithGoogleWallet(paymentMethod: PaymentMethodData) {
        // The outcome comes back through onActivityResult with GOOGLE_PAY_REQUEST_CODE. If the
        // component is null, nothing starts.
        viewModel.adyenGooglePayComponent?.startGooglePayScreen(this, GOOGLE_PAY_REQUEST_CODE)
    }

    override fun quitCheckout(result: Int) {
        // On a confirmation screen the payment is already done, so checkout closes at once with
        // the given result. Anywhere else the user must confirm cancelling the order first.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // Go to trips if on confirmation screen
        if (fragment is CheckoutConfirmationFragment ||
            fragment is CheckoutAncillaryConfirmationFragment
        ) {
            finishCheckout(result)
            return
        }

        val title = getString(R.string.cancel_order_dialog_title)
        val description = getString(R.string.cancel_order_dialog_description)

        DialogHelper.newConfirmDialog(
            this,
            title,
            description,
            R.string.cancel_order_dialog_positive_button,
            R.string.cancel_order_dialog_negative_button,
            { dialog, _ ->
                dialog.dismiss()
                // The positive button only asks the view model to abort. The activity closes when
                // abortPaymentProcess emits true.
                viewModel.performAbortPayment()
            },
            null
        ).show()
    }

    /**
     * Show error when the PNR could not be imported.
     */
    override fun showErrorForCalendar() {
        // Non-fatal, and not tied to the DCP screen, so dismissing the dialog leaves checkout as
        // it was.
        showError(getString(R.string.checkout_payment_detail_error_pnr_not_imported))
    }

    /**
     * Start contact us activity
     */
    override fun startContactUsActivity() {
        // Opens contact us on top of checkout, so returning from it lands back on the same
        // checkout screen.
        startActivity(Intent(this, ContactUsActivity::class.java))
    }

    /**
     *
     * Start order details screen taxes from fragment to activity
     */
    override fun startOrderDetailsTax() {

        // Each detail screen is added over the current one and put on the back stack. Back then
        // pops it and the back stack listener restores the title and icon.
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(INFO_ORDER_DETAIL_PRICE_FRAGMENT_TAG)
            .add(
                R.id.fragment_container,
                CheckoutOrderDetailsPriceFragment.newInstance()
            )
            .commit()
    }

    /**
     * Start reservation detail fragment
     */
    override fun startReservationDetail() {

        // The four animations cover enter, exit, pop enter and pop exit, so popping back slides
        // the opposite way.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_left_in,
                R.anim.slide_left_out,
                R.anim.slide_right_in,
                R.anim.slide_right_out
            )
            .addToBackStack(INFO_RESERVATION_FRAGMENT_TAG)
            .add(
                R.id.fragment_container,
                CheckoutOrderDetailsFragment.newInstance()
            )
            .commit()
    }

    /**
     * Start tickets conditions for reservation fragment
     */
    override fun startTicketsConditionsForReservation() {

        // Added over the current screen, and back removes it through the back stack.
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(TICKET_CONDITIONS_FRAGMENT_TAG)
            .add(
                R.id.fragment_container,
                CheckoutTicketsConditionsFragment.newInstance()
            )
            .commit()
    }

    /**
     * Start voucher choices
     */
    override fun startVouchersChoice() {
        // The voucher manager is added the same way, so its title and back icon come from the back
        // stack listener.
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .addToBackStack(VOUCHERS_CHOICE_FRAGMENT_TAG)
            .add(
                R.id.fragment_container,
                CheckoutVoucherManagerFragment.newInstance()
            )
            .commit()
    }
}
