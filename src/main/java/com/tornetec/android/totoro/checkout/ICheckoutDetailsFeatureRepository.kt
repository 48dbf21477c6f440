package com.tornetec.android.totoro.checkout

import com.garneren.mobile.android.travelapi.offers.model.ticket_conditions.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.order.model.response.Link
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardDetails
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutDiscountCodeDetails
import com.tornetec.android.totoro.checkout.models.CheckoutMilesPaymentOptionData
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.models.CheckoutVoucherDetails
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for checkout details feature repository
 *
 * This interface defines the contract for accessing and managing checkout details data
 * in the application. It provides methods to observe the current state of checkout details
 * and to update various aspects of the checkout process.
 */
interface ICheckoutDetailsFeatureRepository {
    /**
     * Updates the ticket conditions.
     *
     * @param ticketConditionsResponse The response containing the ticket conditions.
     */
    fun updateTicketConditions(ticketConditionsResponse: TicketConditionsResponse)

    /**
     * Saves the previous payment input fields and clears the DCP payment state.
     */
    fun resetPaymentState()

    /**
     * Emits the store state after each dispatched action, starting with the current value.
     */
    fun observeState(): StateFlow<CheckoutDetailsDataState>

    fun updateTermsCheckBoxState(isChecked: Boolean)

    fun updateDcpPaymentInputField(paymentMethodInputField: PaymentMethodInputField, value: String?)

    fun storePassengersTypeAndLabel(passengersTypeAndLabel: List<Pair<String, String>>)

    /**
     * Returns the state at the time of the call without observing later changes.
     */
    suspend fun getCurrentState(): CheckoutDetailsDataState

    fun updateDiscountCodeDetails(discountCodeDetails: CheckoutDiscountCodeDetails?)

    fun updatePaymentLinks(paymentLinks: Map<String, Link>)

    fun updateOrderResponse(orderResponse: OrderV2Response?)

    suspend fun updateMilesPaymentOptionData(
        milesPaymentOptionData: CheckoutMilesPaymentOptionData?
    )

    /**
     * Saves the current input fields before storing the new state. Prefills card details only when
     * the state has a selected payment method.
     */
    fun updateDcpPaymentMethods(
        dcpPaymentState: DCPPaymentMethodsState
    )

    fun savePreviousPaymentInputFields(isFromDCPScreen: Boolean)

    /**
     * The selected payment option and DCP state are cleared before the new response is stored,
     * even when it is null.
     */
    fun updatePaymentOptionsResponse(paymentOptionsResponse: PaymentOptionsV2Response?)

    fun updateRemainingAndFeesAmount(
        remaining: CheckoutPrice?,
        feesAmount: CheckoutPrice?
    )

    fun updatePaymentInputField(paymentMethodInputField: PaymentMethodInputField, value: String?)

    fun updateVouchersList(vouchersList: List<CheckoutVoucherDetails>)

    /**
     * A null paymentMethod selects only the group and prefills no input fields.
     */
    fun updateSelectedPaymentOption(
        paymentGroup: PaymentGroupData,
        paymentMethod: PaymentMethodData?
    )

    fun clearCheckoutData()

    fun updateAdyenSecretKey(adyenSecretKey: String)

    fun saveDcpCardDetailsFromAmadeus(
        dcpCardDetails: Pair<String, DCPCardDetails>
    )
}
