/*
 * Supplies Compose previews with three checkout confirmation states: one loading state, then two
 * success states. Both success states share one order number and one in-progress payment status
 * built around a pay-at-office payment method. They differ only in which sample order details they
 * take from SampleCheckoutOrderDetailsDataProvider, so a preview can compare two order layouts
 * under identical payment conditions.
 */
package com.tornetec.android.totoro.checkout.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.tornetec.android.totoro.checkout.composable.previewprovider.models.SampleCheckoutOrderDetailsDataProvider
import com.tornetec.android.totoro.checkout.models.CheckoutLink
import com.tornetec.android.totoro.checkout.state.CheckoutConfirmationUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentStatusData

class SampleCheckoutConfirmationUiStateDataProvider : PreviewParameterProvider<CheckoutConfirmationUiState> {
    /**
     * run builds the states once, at construction, and the order in the final sequence (loading,
     * then the two successes) is the order in which previews receive them.
     */
    override val values: Sequence<CheckoutConfirmationUiState> = run {
            val loadingState: CheckoutConfirmationUiState = CheckoutConfirmationUiState.Loading
            val orderDetailsProvider = SampleCheckoutOrderDetailsDataProvider()
            // Passed to PaymentMethodData as its image map, with one entry holding a link target.
            val additionalInfo = mapOf(
                "additionalInfoUrl" to CheckoutLink(
                    target = "https://www.airline.example/exchange/deeplink?country=nl&language=en&target=/contact/booking/ticket-offices"
                )
            )
            
            // The description carries inline <b> and <br> tags, which gives previews a long,
            // marked-up text to render.
            val paymentMethodDescription = "The ticket(s) need(s) to be paid for at the ticket office <b>at Amsterdam Schiphol Airport within 48 hours</b>. <br> If you do not pay for and collect your ticket(s) in time, your reservation will be cancelled. <br>Details of how to make the payment, a link to the ticket office at Amsterdam Schiphol Airport and its opening hours can be found below (and on the confirmation page). <br> Please note that our ticket office at Amsterdam Schiphol Airport only supports credit card, cash and debit card payments.<br>If you're paying by credit card, a surcharge may apply depending on your card type. Regulated cards are exempted from surcharge. The maximum amount of a surcharge is EUR 45 per ticket.<br> <br>"
            
            val paymentMethodData = PaymentMethodData(
                code = "PAY_OFFICE-CC-CASH",
                image = additionalInfo,
                description = paymentMethodDescription
            )

            // Both success states share this status. With isPaymentInProgress and
            // wasPaymentInitiatedOnce both true, previews show a payment that has already started,
            // with a delay value of 5000 ms (5 s).
            val paymentStatus = PaymentStatusData(
                isPaymentInProgress = true,
                selectedPaymentMethod = paymentMethodData,
                paymentDoneDelayInMillis = 5000L,
                wasPaymentInitiatedOnce = true
            )
            
            val firstSuccessState: CheckoutConfirmationUiState = CheckoutConfirmationUiState.Success(
                orderNumber = "ABC123",
                orderDetailsData = orderDetailsProvider.sampleOrderDetails(),
                paymentStatusData = paymentStatus
            )
            
            val secondSuccessState: CheckoutConfirmationUiState = CheckoutConfirmationUiState.Success(
                orderNumber = "ABC123",
                orderDetailsData = orderDetailsProvider.otherSampleOrderDetails(),
                paymentStatusData = paymentStatus
            )
            
            sequenceOf(loadingState, firstSuccessState, secondSuccessState)
        }
}
