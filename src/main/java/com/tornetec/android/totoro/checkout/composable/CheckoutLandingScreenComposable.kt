/*
 * Chooses what the first checkout screen shows from the order details and payment details UI
 * states. getFirstError reduces the two states to at most one exception, and that result is held
 * as derived state. A launched effect calls onFatalErrorCodeReceived for an OrderApiException
 * whose isHandledStatusCode is true. The column shows AppErrorScreen for any error and the
 * checkout details otherwise. Landing on the screen is reported through ComposeAnalytics, which is
 * given onLandOnScreen.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiException
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.isHandledStatusCode
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutVouchersAndDiscountUiState
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Responsible of the first screen of the checkout process
 *
 * Shows an error screen when the order details or the payment details are in error,
 * otherwise the checkout details.
 */
@Composable
fun CheckoutLandingScreenComposable(
    modifier: Modifier? = null,
    checkoutOrderDetailsState: CheckoutOrderDetailsUiState,
    checkoutPaymentDetailsState: CheckoutPaymentDetailsUiState,
    checkoutDetailsDataState: CheckoutDetailsDataState? = null,
    checkoutVouchersAndDiscountUiState: CheckoutVouchersAndDiscountUiState? = null,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
    onFatalErrorCodeReceived: () -> Unit,
    onNavigateBack: () -> Unit,
    onLandOnScreen: () -> Unit,
) {
    // When no modifier is passed, plain Modifier is used, so the DTFunctionNameModifier is always
    // appended.
    val finalModifier = (modifier ?: Modifier).then(DTFunctionNameModifier("CheckoutLandingScreenComposable"))

    // Keyed on both states, so a new derived state is built only when either state instance
    // changes; its value is getFirstError's result for that pair.
    val getOrderAndPaymentsOptionsError = remember(checkoutOrderDetailsState, checkoutPaymentDetailsState) {
        derivedStateOf { getFirstError(checkoutOrderDetailsState, checkoutPaymentDetailsState) }
    }

    ComposeAnalytics.userLandsOnScreen {
        onLandOnScreen()
    }

    // Keyed on the remembered derived state object, so the effect restarts when either input state
    // changes, not on every recomposition.
    LaunchedEffect(getOrderAndPaymentsOptionsError) {
        // A null error, or an error that is not an OrderApiException, makes the cast yield null,
        // so no callback fires, though the error screen below still shows.
        val nativeError = getOrderAndPaymentsOptionsError.value as? OrderApiException
        if (nativeError != null && nativeError.isHandledStatusCode) {
            onFatalErrorCodeReceived()
        }
    }

    Column(
        modifier = finalModifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Any error hides the checkout details, whether or not its status code is handled; the
        // cancel button calls onNavigateBack.
        if (getOrderAndPaymentsOptionsError.value != null) {
            AppErrorScreen(
                title = stringResource(R.string.error_generic_title),
                tag = "checkout_error_screen",
                buttonLabel = stringResource(R.string.generic_cancel),
                onButtonClick = onNavigateBack
            )
        } else {
            // Without an error, the nullable details and vouchers states are passed on unchanged,
            // even when they are null.
            CheckoutDetailsComposable(
                checkoutDetailsDataState = checkoutDetailsDataState,
                checkoutOrderDetailsState = checkoutOrderDetailsState,
                checkoutPaymentDetailsState = checkoutPaymentDetailsState,
                checkoutVouchersState = checkoutVouchersAndDiscountUiState,
                automationTagPrefix = "checkout_landing_screen",
                checkoutEvent = checkoutEvent
            )
        }
    }
}

/**
 * This method provides the first encountered error, used by composables configured in error
 *
 * @param checkoutOrderDetailsState The result of the order details api call
 * @param checkoutPaymentDetailsState The result of the payment methods call
 */
private fun getFirstError(
    checkoutOrderDetailsState: CheckoutOrderDetailsUiState,
    checkoutPaymentDetailsState: CheckoutPaymentDetailsUiState
): Exception? {
    // The order details error wins: when both states are Error with non-null errors, the order
    // details exception is returned.
    val errorOfOrderDetailsState = (checkoutOrderDetailsState as? CheckoutOrderDetailsUiState.Error)?.error
    if (errorOfOrderDetailsState != null) return errorOfOrderDetailsState
    val errorOfPaymentDetailsState = (checkoutPaymentDetailsState as? CheckoutPaymentDetailsUiState.Error)?.error
    if (errorOfPaymentDetailsState != null) return errorOfPaymentDetailsState

    // Reached when neither state is Error or each Error carries a null error, which shows the
    // details screen.
    return null
}
