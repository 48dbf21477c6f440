/*
 * Runs the checkout screen. It draws CheckoutNavHost edge to edge and connects the Koin view model
 * to Adyen components and the Jalvenex payment flow. Two lifecycle-bound collectors react to
 * Google Pay availability and to the loading flag. Payment actions from the nav host are sent to
 * an Adyen component chosen by action type, and component callbacks Base64-encode their results
 * before resuming payment on the view model. Redirect and WeChat results come back through
 * onNewIntent, and onResume refreshes the order while a Pix action is pending.
 */
package com.tornetec.android.totoro.checkout.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.adyen.checkout.components.core.ActionComponentCallback
import com.adyen.checkout.components.core.ActionComponentData
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.ComponentError
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.components.core.action.QrCodeAction
import com.adyen.checkout.components.core.action.SdkAction
import com.adyen.checkout.googlepay.GooglePayComponentState
import com.adyen.checkout.wechatpay.WeChatPayUtils
import com.garneren.mobile.android.bookingflow_ui.timetothink.TimeToThinkActivity
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.travelapi.order.util.AdyenActionTypeEnum
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.checkout.composable.CheckoutNavHost
import com.tornetec.android.totoro.checkout.events.CheckoutPaymentActionEvent
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.isPixPaymentSelected
import com.tornetec.android.totoro.checkout.helper.isGooglePay
import com.tornetec.android.totoro.checkout.models.CheckoutAdyenPaymentAction
import com.tornetec.android.totoro.checkout.models.CheckoutJalvenexPaymentData
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CheckoutActivity : AppCompatActivity() {

    companion object {
        /**
         * Creates an intent to launch the checkout activity.
         */
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, CheckoutActivity::class.java)
        }
    }

    /**
     * Resolved lazily through Koin. The Adyen components live on this view model, so every
     * callback and lifecycle method here reaches them through it.
     */
    val viewModel: CheckoutViewModel by viewModel()

    /**
     * Runs for each loading emission, so each true value starts a new WeChat Pay availability
     * check. False values do nothing.
     */
    private fun bindViewModel(shouldBind: Boolean) {
        if (shouldBind) {
            viewModel.checkIfWeChatPayIsAvailable(this)
        }
    }

    /**
     * Runs for each availability emission. Every true value builds a new callback and initializes
     * Google Pay again, and false values do nothing.
     */
    private fun setUpGooglePay(googlePayAvailable: Boolean) {
        if (googlePayAvailable) {
            val callback = object : ComponentCallback<GooglePayComponentState> {
                override fun onError(componentError: ComponentError) {
                    // Errors go through the same encode-and-resume path as additional details,
                    // with the error message as the payload.
                    submitEncodedResponse(componentError.errorMessage)
                }

                override fun onSubmit(state: GooglePayComponentState) {
                    val paymentData = viewModel.detailsDataState.value.selectedPaymentMethod
                    // Payment is posted only when the selected method is Google Pay and the
                    // component state is valid. Otherwise, or when the payment method or token is
                    // null, the submit is dropped without feedback.
                    if (paymentData != null && paymentData.isGooglePay() && state.isValid) {
                        state.data.paymentMethod?.let { paymentMethod ->
                            paymentMethod.googlePayToken?.let { googlePayToken ->
                                viewModel.performPostPayment(
                                    paymentData,
                                    hashMapOf("token" to googlePayToken),
                                )
                            }
                        }
                    }
                }

                override fun onAdditionalDetails(actionComponentData: ActionComponentData) {
                    // Serializes the action data to a JSON string, which submitEncodedResponse
                    // then Base64-encodes before resuming payment.
                    val json = ActionComponentData
                        .SERIALIZER
                        .serialize(actionComponentData)
                        .toString()

                    submitEncodedResponse(json)
                }
            }
            viewModel.initGooglePay(this, callback)
        }
    }

    /**
     * Back-press handler: any system back closes checkout directly and sets no result.
     */
    private fun onBackPressedFinish(callback: OnBackPressedCallback) {
        finish()
    }

    @Composable
    private fun setContentRoot() {
        AppTheme {
            CheckoutContent()
        }
    }

    @Composable
    private fun CheckoutContent() {
        val stateEventGooglePay = viewModel.isGooglePayEnabledState
        val googlePayLifecycleOwner = LocalLifecycleOwner.current
        // Launches into the activity's lifecycleScope instead of the effect's scope, so the job's
        // lifetime follows the activity. flowWithLifecycle pauses collection below STARTED and
        // collects again on each return to STARTED. A flow that replays its current value
        // therefore calls setUpGooglePay again after every restart.
        LaunchedEffect(Unit) {
            googlePayLifecycleOwner.lifecycleScope.launch {
                stateEventGooglePay.flowWithLifecycle(
                    lifecycle = googlePayLifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                ).collect { isGooglePayAvailable ->
                    this@CheckoutActivity.setUpGooglePay(isGooglePayAvailable)
                }
            }
        }

        val stateEventLoading = viewModel.loading
        val loadingLifecycleOwner = LocalLifecycleOwner.current
        // Same pattern as the Google Pay collector, feeding loading values into bindViewModel.
        LaunchedEffect(Unit) {
            loadingLifecycleOwner.lifecycleScope.launch {
                stateEventLoading.flowWithLifecycle(
                    lifecycle = loadingLifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                ).collect { isLoading ->
                    this@CheckoutActivity.bindViewModel(isLoading)
                }
            }
        }

        // The nav host gets method references for actions and events, so every payment and screen
        // event from the UI is handled by this activity.
        CheckoutNavHost(
            viewModel = viewModel,
            startAdyenAction = ::handleAdyenAction,
            startJalvenexAction = ::handleJalvenexPayment,
            onScreenEvent = ::handleScreenEvent
        )
    }

    private fun handleAdyenAction(adyenAction: CheckoutAdyenPaymentAction) {
        startAdyenAction(adyenAction)
    }

    private fun handleJalvenexPayment(jalvenexPaymentData: CheckoutJalvenexPaymentData) {
        startJalvenexPayment(jalvenexPaymentData)
    }

    private fun handleScreenEvent(screenEvent: CheckoutScreenEvents) {
        when (screenEvent) {
            is CheckoutScreenEvents.FinishCheckout -> {
                // A Trip flow opened from trip detail, or a CheckIn flow, returns RESULT_OK to the
                // caller. Any other flow builds a new task stack ending at trip detail for the
                // booking code, and then finishes.
                if ((viewModel.analyticsCheckoutFlow as? AnalyticsCheckoutFlow.Trip)?.isTripDetail == true || viewModel.analyticsCheckoutFlow is AnalyticsCheckoutFlow.CheckIn) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    MainActivity.newTripDetailTaskStack(this, screenEvent.bookingCode)
                        .startActivities()
                    finish()
                }
            }

            is CheckoutScreenEvents.OnBackPressed -> {
                // Set result if exited due to LMPU overselling error
                if (screenEvent.isLmpuOversellingError) {
                    // The overselling check comes first, so the restart branch is skipped even
                    // when shouldRestartCheckout is also true.
                    setResult(1002)
                } else if (
                    screenEvent.shouldRestartCheckout &&
                    viewModel.analyticsCheckoutFlow is AnalyticsCheckoutFlow.Booking
                ) {
                    // Only Booking flows go back to TimeToThinkActivity. CLEAR_TOP with SINGLE_TOP
                    // reuses an existing instance in the task, clearing activities above it, and
                    // delivers the intent through onNewIntent instead of recreating it.
                    val intent = Intent(this, TimeToThinkActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                }
                // Every OnBackPressed branch finishes the activity, including the one that starts
                // TimeToThinkActivity.
                finish()
            }

            is CheckoutScreenEvents.RefreshOrderAndPaymentOptions -> {
                viewModel.refreshOrderAndPaymentOptions()
            }

            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set up before super.onCreate. With decor fitting disabled, the Compose
        // content draws behind the system bars.
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        // Passing this as lifecycle owner keeps the callback enabled only while the activity is at
        // least STARTED.
        onBackPressedDispatcher.addCallback(this) {
            onBackPressedFinish(this)
        }
        setContent {
            setContentRoot()
        }
    }

    private fun startJalvenexPayment(data: CheckoutJalvenexPaymentData) {
        // The order is refreshed once the Jalvenex flow calls back.
        viewModel.performJalvenexPayment(this, data) { refreshOrder() }
    }

    /**
     * Refreshes both the order and the payment options. Jalvenex completion and Pix resumes use
     * it.
     */
    private fun refreshOrder() {
        viewModel.refreshOrderAndPaymentOptions()
    }

    /**
     * Handles the given Adyen payment action.
     */
    private fun startAdyenAction(adyenAction: CheckoutAdyenPaymentAction) {
        // An AdyenError keeps its own message. Any other exception, such as a parse failure, is
        // reported with a fixed message and the original is dropped.
        try {
            val callbackAdyen = object : ActionComponentCallback {
                override fun onError(componentError: ComponentError) {
                    viewModel.handlePaymentProviderError(CheckoutProcessException.AdyenError(componentError.errorMessage))
                    submitEncodedResponse(componentError.errorMessage)
                }

                override fun onAdditionalDetails(actionComponentData: ActionComponentData) {
                    val json = ActionComponentData
                        .SERIALIZER
                        .serialize(actionComponentData)
                        .toString()

                    submitEncodedResponse(json)
                }
            }
            // Each branch must initialize its component before reading it back from the view
            // model. Reading it first would find null and throw AdyenError.
            when (adyenAction.type) {
                AdyenActionTypeEnum.QRCODE -> {
                    viewModel.initQRCodeComponent(this, callbackAdyen)

                    val action =
                        QrCodeAction.SERIALIZER.deserialize(JSONObject(adyenAction.original.orEmpty()))
                    val adyenComponent = viewModel.qrCodeComponent
                        ?: throw CheckoutProcessException.AdyenError("Adyen QRCode component is not initialized.")

                    // The payment method type is compared ignoring case. The Pix QR view is
                    // enabled before the component handles the action.
                    if (action.paymentMethodType.equals("PIX", true)) {
                        viewModel.shouldDisplayPixQRView(true)
                    }

                    adyenComponent.handleAction(action, this)
                }
                AdyenActionTypeEnum.WECHAT -> {
                    viewModel.initWeChatPayComponent(this, callbackAdyen)

                    val action =
                        SdkAction.SERIALIZER.deserialize(JSONObject(adyenAction.original.orEmpty()))
                    val adyenComponent = viewModel.getWeChatPayComponent()
                        ?: throw CheckoutProcessException.AdyenError("Adyen WeChat component is not initialized.")

                    adyenComponent.handleAction(action, this)
                }
                AdyenActionTypeEnum.REDIRECT -> {
                    viewModel.initRedirectComponent(this, callbackAdyen)

                    val action = Action.SERIALIZER.deserialize(JSONObject(adyenAction.original.orEmpty()))
                    val adyenComponent = viewModel.redirectComponent
                        ?: throw CheckoutProcessException.AdyenError("Adyen Redirect component is not initialized.")

                    adyenComponent.handleAction(action, this)
                }
                AdyenActionTypeEnum.THREE_DS_CARD -> {
                    viewModel.initAdyen3DS2Component(this, callbackAdyen)

                    val action = Action.SERIALIZER.deserialize(JSONObject(adyenAction.original.orEmpty()))
                    val adyenComponent = viewModel.adyen3DS2Component
                        ?: throw CheckoutProcessException.AdyenError("Adyen 3DS component is not initialized.")

                    adyenComponent.handleAction(action, this)
                }
                // An action with no type is ignored and reports no error.
                null -> Unit
            }
        } catch (adyenError: CheckoutProcessException.AdyenError) {
            viewModel.handlePaymentProviderError(adyenError)
        } catch (exception: Exception) {
            viewModel.handlePaymentProviderError(CheckoutProcessException.AdyenError("Failed to init AdyenComponent"))
        }
    }

    /**
     * Encodes the UTF-8 bytes as Base64 without line breaks, so "{}" becomes "e30=". If encoding
     * throws, the exception is recorded in Crashlytics and payment is not resumed.
     */
    fun submitEncodedResponse(response: String) {
        val data = try {
            response.toByteArray(Charsets.UTF_8)
                .let { bytes -> Base64.encodeToString(bytes, Base64.NO_WRAP) }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        } ?: return

        viewModel.performResumePayment(data)
    }

    /**
     * WeChat result intents are consumed by the WeChat component and end here. Otherwise a URI
     * query is passed raw, not Base64-encoded, to performResumePayment. Intents with no data or no
     * query fall through to super.
     */
    override fun onNewIntent(newIntent: Intent) {
        val uri: Uri? = newIntent.data

        // For Wechat redirections
        if (WeChatPayUtils.isResultIntent(newIntent)) {
            // Pass the result intent on to the WeChat Pay component.
            (viewModel.getWeChatPayComponent())?.handleIntent(newIntent)
            return
        }

        uri?.query?.let {
            viewModel.performResumePayment(it)
            // Replaces the stored intent with an empty one, so getIntent no longer carries the
            // redirect data.
            setIntent(Intent())
        } ?: super.onNewIntent(newIntent)
    }

    override fun onResume() {
        super.onResume()

        // Only a pending AdyenAction event is considered. If it is a Pix action for the selected
        // method's code, every resume refreshes the order. A missing code is compared as an empty
        // string.
        val codeOfAction = (viewModel.paymentActionEvents.value as? CheckoutPaymentActionEvent.AdyenAction)?.adyenAction
        // For pix payment
        codeOfAction?.let { action ->
            val codeOfPaymentMethodSelected = viewModel.detailsDataState.value.selectedPaymentMethod?.code

            if (action.isPixPaymentSelected(codeOfPaymentMethodSelected.orEmpty())) {
                refreshOrder()
            }
        }
    }
}
