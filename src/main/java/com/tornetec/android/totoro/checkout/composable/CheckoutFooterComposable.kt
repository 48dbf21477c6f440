/*
 * Renders the checkout footer as a column with a price summary, a divider, a terms-and-conditions
 * row and a continue-to-payment button. A loading flag taken from the payment details state is
 * passed to the summary, the terms row and the button, so all three show their loading look
 * together. The button's enabled state combines that flag with the order and checkout data. Its
 * click reports one of two events through checkoutEvent, chosen by the selected payment group.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.isCreditCard
import com.tornetec.android.totoro.checkout.extension.isFreeOrder
import com.tornetec.android.totoro.checkout.extension.shouldDisplayPaymentOptions
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState

@Composable
fun CheckoutFooterComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    orderDetailsUiState: CheckoutOrderDetailsUiState,
    paymentDetailsUiState: CheckoutPaymentDetailsUiState,
    checkoutDetailsDataState: CheckoutDetailsDataState? = null,
    checkoutEvent: (CheckoutScreenEvents) -> Unit
) {

    // The block reads only the captured parameter, not snapshot state, so each holder keeps one
    // fixed value. A new paymentDetailsUiState replaces the holder and its value, and that
    // replacement is what lets the enabled calculation below react to payment state changes, since
    // it reads paymentDetailsUiState without keying on it.
    val isPaymentDetailsLoading = remember(paymentDetailsUiState) {
        derivedStateOf {
            paymentDetailsUiState is CheckoutPaymentDetailsUiState.Loading
        }
    }

    // Recomputes when checkoutDetailsDataState or orderDetailsUiState changes, when the loading
    // holder is replaced, or when its value changes. The loading value is the only snapshot state read inside.
    val continueToPaymentEnabled by remember(checkoutDetailsDataState, orderDetailsUiState, isPaymentDetailsLoading) {
        derivedStateOf {
            // Counts as free only when the order state is Success and its details report a free
            // order. Any other state, or null details, gives false.
            val isFreeOrder = (orderDetailsUiState as? CheckoutOrderDetailsUiState.Success)?.orderDetails?.isFreeOrder() ?: false
            val isSelectedPaymentGroupEmpty = paymentDetailsUiState is CheckoutPaymentDetailsUiState.Empty
            // A null checkoutDetailsDataState makes the comparison null == true, so the button
            // stays disabled. It is also disabled while payment details load, whatever the payment
            // options check returns.
            checkoutDetailsDataState?.shouldDisplayPaymentOptions(isFreeOrder, isSelectedPaymentGroupEmpty) == true && !isPaymentDetailsLoading.value
        }
    }

    Column(
        modifier = modifier
            .automationTag("${automationTagPrefix}_footer_wrapper")
            .fillMaxWidth()
            .padding(
                horizontal = AeroPaddings.padding16,
                vertical = AeroPaddings.padding12,
            )
    ) {
        CheckoutPriceSummaryComposable(
            automationTagPrefix = "${automationTagPrefix}_price_summary",
            isLoading = isPaymentDetailsLoading.value,
            orderDetailsUiState = orderDetailsUiState,
            detailsDataState = checkoutDetailsDataState,
            checkoutEvent = checkoutEvent
        )

        AppDivider(
            modifier = Modifier.padding(vertical = AeroPaddings.padding12)
        )

        CheckoutTermsAndConditionsComposable(
            automationTagPrefix = "${automationTagPrefix}_terms_and_conditions",
            isLoading = isPaymentDetailsLoading.value,
            checked = checkoutDetailsDataState?.isTermsChecked == true,
            orderDetailsUiState = orderDetailsUiState,
            checkoutEvent = checkoutEvent
        )

        Spacer(modifier = Modifier.height(AeroDimensions.dimension12))

        AppButton(
            modifier = Modifier
                .shimmer(visible = isPaymentDetailsLoading.value)
                .automationTag("${automationTagPrefix}_continue_payment_button"),
            text = stringResource(R.string.checkout_paymentoptions_continuepayment_button),
            enabled = continueToPaymentEnabled,
            onClick = {
                val event = if (checkoutDetailsDataState?.selectedPaymentGroup?.isCreditCard() == true) {
                    CheckoutScreenEvents.OnPayWithCreditCard
                } else {
                    CheckoutScreenEvents.OnClickContinueToPay
                }

                checkoutEvent(event)
            }
        )
    }
}
