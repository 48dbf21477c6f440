/*
 * Defines the closed set of actions that describe changes to checkout state, each one either a
 * data class carrying just the values its change needs or a payload-free data object. Because the
 * class is sealed, an exhaustive `when` over it must cover every subtype, so adding a new action
 * makes such handlers fail to compile until they handle it. Data classes compare by payload, so
 * two actions built from equal values are equal.
 */
package com.tornetec.android.totoro.checkout.store

import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.order.model.response.Link
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardDetails
import com.tornetec.android.totoro.checkout.models.CheckoutDiscountCodeDetails
import com.tornetec.android.totoro.checkout.models.CheckoutMilesPaymentOptionData
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.models.CheckoutVoucherDetails
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

/**
 * Actions
 *
 */
sealed class CheckoutDetailsAction {
    /**
     * Each pair holds two strings, and the list keeps whatever order the caller gives.
     */
    data class StorePassengersTypeAndLabel(val passengersTypeAndLabel: List<Pair<String, String>>) :
        CheckoutDetailsAction()

    /**
     * The response is nullable, so this action can carry either a new response or null.
     */
    data class UpdateOrderResponse(val orderV2Response: OrderV2Response?) : CheckoutDetailsAction()

    data class UpdatePaymentOptionsResponse(val paymentOptionsResponse: PaymentOptionsV2Response?) :
        CheckoutDetailsAction()

    data class UpdateAdyenSecretKey(val adyenSecretKey: String) : CheckoutDetailsAction()

    data class UpdateTicketConditionsResponse(val ticketConditionsResponse: TicketConditionsResponse) :
        CheckoutDetailsAction()

    data class UpdateDiscountCodeDetails(val discountCodeDetails: CheckoutDiscountCodeDetails?) :
        CheckoutDetailsAction()

    data class UpdateMilesPaymentOptionData(val milesPaymentOptionData: CheckoutMilesPaymentOptionData?) :
        CheckoutDetailsAction()

    data class UpdateVouchersList(val vouchersList: List<CheckoutVoucherDetails>) :
        CheckoutDetailsAction()

    /**
     * Links are keyed by string, and equality between two such actions compares the map contents.
     */
    data class UpdatePaymentLinks(val paymentLinks: Map<String, Link>) : CheckoutDetailsAction()

    data class UpdateTermsCheckBoxState(val isChecked: Boolean) : CheckoutDetailsAction()

    /**
     * Each amount is nullable on its own, so either one can be null while the other is set.
     */
    data class UpdateRemainingAndFeesAmount(
        val remainingAmount: CheckoutPrice?,
        val feesAmount: CheckoutPrice?
    ) : CheckoutDetailsAction()

    /**
     * The pair ties one string key to one set of card details.
     */
    data class SaveDCPCardDetailsFromAmadeus(val dcpCardDetails: Pair<String, DCPCardDetails>) :
        CheckoutDetailsAction()

    /**
     * Wraps other actions, which may themselves be MultipleActions, so a single dispatch can carry
     * a batch; the list may be empty.
     */
    data class MultipleActions(val actions: List<CheckoutDetailsAction>) : CheckoutDetailsAction()

    /**
     * Data objects like this have a single instance and carry no payload.
     */
    data object ClearSelectedPaymentOption : CheckoutDetailsAction()

    data object ClearCheckoutData : CheckoutDetailsAction()

    data object ClearDCPPaymentState : CheckoutDetailsAction()

    /**
     * The method is nullable, so a group can be selected without a method.
     */
    data class UpdateSelectedPaymentOption(
        val paymentGroup: PaymentGroupData,
        val paymentMethod: PaymentMethodData?
    ) : CheckoutDetailsAction()

    data class UpdatePaymentInputField(
        val paymentMethodInputField: PaymentMethodInputField,
        val value: String?
    ) : CheckoutDetailsAction()

    data class UpdateDCPPaymentData(val dcpPaymentState: DCPPaymentMethodsState) :
        CheckoutDetailsAction()

    /**
     * Has the same fields as UpdatePaymentInputField but is a separate type, so the two never
     * compare equal and a `when` can tell them apart.
     */
    data class UpdateDCPPaymentInputField(
        val paymentMethodInputField: PaymentMethodInputField,
        val value: String?
    ) : CheckoutDetailsAction()

    data class PrefillCreditCardDetails(val paymentMethod: PaymentMethodData) :
        CheckoutDetailsAction()

    data class PrefillPaymentInputFields(val paymentMethod: PaymentMethodData) :
        CheckoutDetailsAction()

    data class SavePreviousPaymentInputFields(val isFromDCPScreen: Boolean) :
        CheckoutDetailsAction()
}
