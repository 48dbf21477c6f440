/*
 * Gathers the checkout data into one value with read-only properties: the order and
 * payment-options responses, the chosen payment group and method, cached methods, terms
 * acceptance, payment links, ticket conditions, remaining and fee amounts, miles option, discount
 * code, vouchers and passenger labels. Since it is a data class, a change produces a new instance
 * through copy instead of editing fields in place.
 */
package com.tornetec.android.totoro.checkout.models

import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.order.model.response.Link
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardDetails
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData

/**
 * Each nullable property starts null, each map or list starts empty and isTermsChecked starts
 * false, so a default instance carries no loaded data or selections.
 */
data class CheckoutDetailsDataState(
    val adyenSecretKey: String? = null,
    val orderResponse: OrderV2Response? = null,
    val paymentOptionsResponse: PaymentOptionsV2Response? = null,
    val selectedPaymentGroup: PaymentGroupData? = null,
    val selectedPaymentMethod: PaymentMethodData? = null,
    val cachedPaymentMethods: Map<String, PaymentMethodData> = emptyMap(),
    val dcpPaymentMethodState: DCPPaymentMethodsState? = null,
    val isTermsChecked: Boolean = false,
    val paymentLinks: Map<String, Link> = emptyMap(),
    val ticketConditionsResponse: TicketConditionsResponse? = null,
    val remainingAmount: CheckoutPrice? = null,
    val feesAmount: CheckoutPrice? = null,
    val dcpCardDetailsFromAmadeus: Pair<String, DCPCardDetails>? = null,
    val milesPaymentOptionData: CheckoutMilesPaymentOptionData? = null,
    val discountCodeDetails: CheckoutDiscountCodeDetails? = null,
    val vouchersList: List<CheckoutVoucherDetails> = emptyList(),
    val passengersTypeAndLabel: List<Pair<String, String>> = emptyList()
)
