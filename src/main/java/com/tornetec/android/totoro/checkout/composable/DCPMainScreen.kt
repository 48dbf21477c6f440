/*
 * Hosts a bundled DCP HTML page in a WebView and connects it to checkout state. The factory loads
 * the asset page, sets up the WebView client and registers a DCPWebAppInterface that carries the
 * theme colors as hex strings. When the page finishes, the client calls the page's init with the
 * Amadeus checkout id, environment, optional saved token id and locale, or reports a RESET error
 * if that data is missing. After that, the page drives local state through the interface: loading
 * updates set isPayReady, success sets isPaymentSuccess and hides the WebView, and card and error
 * results go to the caller. A true isPayClicked calls onPay() in the page, and the card selector
 * and selected-method content below react to paymentMethodsState.
 */
package com.tornetec.android.totoro.checkout.composable

import android.annotation.SuppressLint
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.composable.dcpform.DCPCardSelectionComposable
import com.tornetec.android.totoro.checkout.composable.jsinteraction.DCPWebAppInterface
import com.tornetec.android.totoro.checkout.composable.jsinteraction.callJavascriptMethod
import com.tornetec.android.totoro.checkout.data.dcp.DCPAmadeusData
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardDetails
import com.tornetec.android.totoro.checkout.data.dcp.DCPErrorDetails
import com.tornetec.android.totoro.checkout.data.dcp.DCPSuccess
import com.tornetec.android.totoro.checkout.enums.DcpActionTypeEnum
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Height of the shimmer placeholder drawn over the WebView while isPayReady is true.
 */
private val webViewHeight = 210.dp

/**
 * Main DCP screen — hosts the WebView, handles payment readiness, success and error states.
 *
 * @param amadeusData Amadeus card tokenization data.
 * @param isPriceDisplayed Whether order price is visible.
 * @param price Checkout price (optional).
 * @param availablePaymentMethods List of card icons for display.
 * @param paymentMethodsState Structured payment state for UI.
 * @param onCardReceived Called to forward card tokenization result.
 * @param checkoutEvent Callback for checkout-level events.
 * @param onSelectPaymentMethodData Callback when user selects a card.
 * @param onPaymentSuccess Called when DCP returns a successful payment response.
 * @param onDCPError Called when the DCP page cannot be initialised or loaded, or when DCP reports an error.
 * @param isPayClicked Signal to trigger `onPay()` inside the WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun DCPMainScreen(
    modifier: Modifier = Modifier,
    amadeusData: DCPAmadeusData?,
    isPriceDisplayed: Boolean,
    price: CheckoutPrice?,
    isPayClicked: Boolean = false,
    availablePaymentMethods: List<PaymentMethodData>,
    paymentMethodsState: DCPPaymentMethodsState?,
    onCardReceived: (DCPCardDetails) -> Unit,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
    onSelectPaymentMethodData: (PaymentMethodData) -> Unit,
    scrollState: ScrollState,
    onPaymentSuccess: () -> Unit,
    onDCPError: (DCPErrorDetails) -> Unit
) {
    // Only the WebView factory reads this, so a new value does not reload a WebView that already
    // exists.
    var urlToLoad by remember { mutableStateOf("file:///android_asset/dcp/dcp.html") }
    // Starts true, so the first frame shows the shimmer and padding. After that only the
    // interface's onLoadingUpdate callback changes it.
    var isPayReady by remember { mutableStateOf(true) }
    // Set only by onSuccessState and never reset here. Once true, the WebView stays hidden for as
    // long as this state is remembered.
    var isPaymentSuccess by remember { mutableStateOf(false) }

    // Keyed on paymentMethodsState, so a new state object rebuilds the derivation. Reading
    // isPayReady inside derivedStateOf makes it recompute when loading changes. Example: no method
    // selected and isPayReady false gives true, so the label below is shown.
    val isPayReadyState by remember(paymentMethodsState) {
        derivedStateOf { paymentMethodsState?.selectedPaymentMethod == null && !isPayReady }
    }

    // This is a plain local, not a remembered value. The factory and the update block assign it so
    // that the LaunchedEffect can reach the WebView.
    var dcpWebView: WebView? = null

    // DCP-specific colors

    val colorScreenBg = TrinityTheme.aeroColors.background.surface
    val colorPrimaryText = TrinityTheme.aeroColors.text.primary
    val colorSecondaryText = TrinityTheme.aeroColors.text.secondary
    val colorAccent = TrinityTheme.aeroColors.accent.primary
    val colorError = TrinityTheme.aeroColors.text.error

    // Alpha is dropped and each color becomes "#RRGGBB" for the page. The accent color is sent as
    // the secondary color and the secondary text color as the tertiary (placeholder) color.
    val dcpBgColor = colorToHex(colorScreenBg.toArgb())
    val dcpPrimaryColor = colorToHex(colorPrimaryText.toArgb())
    val dcpTertiaryColor = colorToHex(colorSecondaryText.toArgb())
    val dcpSecondaryColor = colorToHex(colorAccent.toArgb())
    val dcpErrorColor = colorToHex(colorError.toArgb())

    // Restarts each time isPayClicked changes, but only calls the page when the new value is true.
    // A second pay needs the flag to go false and then true again. If no WebView has been captured
    // yet, the call is skipped.
    LaunchedEffect(isPayClicked) {
        if (isPayClicked) {
            dcpWebView?.let { callJavascriptMethod(it,
                "onPay()"
            ) }
        }
    }

    // Remembered without keys, so the client keeps the amadeusData and onDCPError captured on the
    // first composition. Later values of those parameters are not seen by its callbacks.
    val sharedWebViewClient = remember {
        object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // The client runs this check after every page load it sees, not only after the
                // first.
                amadeusData?.let { amadeusData ->
                    if (amadeusData.checkoutId.isNotNullOrEmpty() && amadeusData.environment.isNotNullOrEmpty()) {
                        // The arguments are joined with commas. joinToString writes a null element
                        // as the literal text null. Example: checkoutId "c1", environment "prod"
                        // and no saved id give init('c1','prod',null,'<locale>'). A saved id "t9"
                        // gives init('c1','prod','t9','<locale>').
                        callJavascriptMethod(view,
                            listOf(
                                "init('${amadeusData.checkoutId}'",
                                "'${amadeusData.environment}'",
                                amadeusData.id.takeIf { it.isNotNullOrEmpty() }?.let { "'$it'" },
                                "'${Locale.current}')"
                            ).joinToString(",")
                        )
                        // Returning here skips the fallback error below when init was sent.
                        return
                    }
                }
                // Reached when amadeusData is null or its checkoutId or environment is null or
                // empty. The caller is asked to reset.
                onDCPError(DCPErrorDetails(nextAction = DcpActionTypeEnum.RESET))
            }

            /**
             * This overload is called for failed requests of any resource on the page, not just
             * the main document. Each reported error leads to a RESET.
             */
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // A null error is passed to super but otherwise ignored, so no reset is requested
                // for it.
                if (error != null) {
                    val message = "error: code [${error.errorCode}], description [${error.description}]"
                    Log.e("DCP_WEBVIEW", "onReceivedError: $message")
                    // Recorded as a Crashlytics log line, which is attached to later crash reports
                    // rather than sent as its own event.
                    FirebaseCrashlytics.getInstance().log("DCP_WEBVIEW: $message")
                    onDCPError(DCPErrorDetails(nextAction = DcpActionTypeEnum.RESET))
                }
            }
        }
    }

    // MAIN COLUMN
    Column(
        modifier = modifier
            .background(TrinityTheme.aeroColors.background.surface)
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .safeDrawingPadding()
            .automationTag("dcp_checkout_page_wrapper"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Space between top header and selected card display
        Spacer(Modifier.height(AeroDimensions.dimension12))

        // Display selected payment method
        DCPLogoSelectionComposable(
            items = availablePaymentMethods,
            state = paymentMethodsState,
            onSelectPaymentMethodData = onSelectPaymentMethodData
        )

        // Shows the label content only while no payment method is selected and loading has
        // finished.
        AnimatedVisibility(
            visible = isPayReadyState,
            content = ComposableSingletonsDCPMainScreenKt.dcpLabelLambda
        )

        // In case we have a saved card token ID, we show secured card message.
        amadeusData?.id?.takeIf { it.isNotNullOrEmpty() }?.let {
            // The saved-card message uses the first available payment method and shows nothing
            // when the list is empty.
            availablePaymentMethods.firstOrNull()?.let { paymentMethodData ->
                DCPSavedCardNumberInfoComposable(
                    savedPaymentMethod = paymentMethodData,
                    modifier = Modifier
                        .padding(horizontal = AeroPaddings.padding16)
                )
            }
        }

        // Display WebViewContent only if no success yet.
        AnimatedVisibility(
            visible = !isPaymentSuccess,
            content = {
                // Display DCP WebView
                val onSuccessState: (String, DCPSuccess) -> Unit = { _, _ ->
                    onPaymentSuccess()
                    isPaymentSuccess = true
                }
                AndroidView(
                    factory = { context ->
                        WebView(context).apply {
                            // JavaScript is required both for the DCP page and for the injected
                            // interface.
                            settings.javaScriptEnabled = true
                            settings.allowFileAccess = false
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            // The client is attached before loadUrl, so onPageFinished and
                            // onReceivedError fire for the first load.
                            webViewClient = sharedWebViewClient
                            loadUrl(urlToLoad)
                            // The page reaches this object under the name "DCPWebAppInterface".
                            // Null card results are dropped, loading updates drive isPayReady, and
                            // errors go straight to onDCPError.
                            addJavascriptInterface(
                                DCPWebAppInterface(
                                    dcpCustomColors = DCPWebAppInterface.DCPCustomColors(
                                        backgroundColor = dcpBgColor,
                                        foregroundColor = dcpPrimaryColor,
                                        placeholderColor = dcpTertiaryColor,
                                        accentColor = dcpSecondaryColor,
                                        errorStateColor = dcpErrorColor
                                    ),
                                    onCardReceived = { card -> card?.let(onCardReceived) },
                                    onLoadingUpdate = { isPayReady = it },
                                    onSuccess = onSuccessState,
                                    onError = onDCPError
                                ),
                                "DCPWebAppInterface"
                            )
                            // Stores the new view so the pay effect can call into it. The update
                            // block refreshes the reference on later recompositions.
                            dcpWebView = this
                        }
                    },
                    modifier = Modifier
                        .padding(
                            horizontal = if (isPayReady) AeroPaddings.padding8 else 0.dp,
                            vertical = if (isPayReady) AeroPaddings.padding12 else 0.dp
                        )
                        .automationTag("dcp_checkout_page_web-view")
                        .shimmer(
                            visible = isPayReady,
                            height = webViewHeight
                        ),
                    update = { webView ->
                        dcpWebView = webView
                    }
                )
            }
        )

        // Display card list and selected payment method content
        paymentMethodsState?.run {
            // Display DCP payment method selector
            AnimatedVisibility(
                visible = matchingPaymentMethods.size > 1 && !isCoBadgeSituation,
                content = {
                    DCPCardSelectionComposable(
                        modifier = Modifier.padding(
                            horizontal = AeroPaddings.padding16,
                            vertical = AeroPaddings.padding12
                        ),
                        dcpState = paymentMethodsState,
                        onSelectEvent = onSelectPaymentMethodData
                    )
                }
            )

            // Display selected payment method content
            AnimatedVisibility(
                visible = paymentMethodsState.selectedPaymentMethod != null,
                content = {
                    DCPSelectedPaymentMethodContent(
                        state = paymentMethodsState,
                        isLoading = !isPriceDisplayed,
                        price = price,
                        checkoutEvent = checkoutEvent
                    )
                }
            )
        }
    }
}

/**
 * Converts a standard Android 32-bit [Int] color into a DCP-compatible HEX string.
 * * It masks the alpha channel to ensure the JavaScript layer receives only the required RGB values (6-digit format).
 * * @param color The 32-bit color value as [Int] (including Alpha channel).
 * @return A string in the format "#RRGGBB" (e.g., "#0052B4").
 */
private fun colorToHex(color: Int): String {
    // Masking keeps only the RGB bits, and %06X pads the result to six uppercase digits. Example:
    // 0x800052B4 masked gives 0x0052B4, formatted as "#0052B4". Likewise 0xFF0000FF gives
    // "#0000FF".
    return String.format("#%06X", 0xFFFFFF and color)
}
