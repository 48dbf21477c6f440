/*
 * Turns checkout screen events into store actions and holds no state of its own, so reads and
 * writes both go straight through to the injected store repository. Most methods dispatch a single
 * action. A few dispatch an ordered group when one event touches several parts of the state. In
 * those groups, payment input fields are saved before a new selection or DCP data replaces them.
 * The selected option and DCP state are cleared before new payment options are stored.
 */
package com.tornetec.android.totoro.checkout

import androidx.compose.runtime.internal.StabilityInferred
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
import com.tornetec.android.totoro.checkout.store.CheckoutDetailsAction
import com.tornetec.android.totoro.checkout.store.ICheckoutDetailsStoreRepository
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * Repository implementation that delegates checkout details updates to the checkout store.
 *
 * Every update is turned into a [CheckoutDetailsAction] (or a
 * [CheckoutDetailsAction.MultipleActions] group) and dispatched to the
 * [ICheckoutDetailsStoreRepository]; the state is read back from the store's state flow.
 */
@StabilityInferred(parameters = 0)
class CheckoutDetailsFeatureRepository(
    private val storeRepository: ICheckoutDetailsStoreRepository
) : ICheckoutDetailsFeatureRepository {
    /**
     * Returns the store's own flow unchanged, so collectors see every state the store emits after
     * later dispatches.
     */
    override fun observeState(): StateFlow<CheckoutDetailsDataState> =
        storeRepository.observeState()


    /**
     * Single action: only the ticket conditions part of the state is targeted, with no save or
     * clear around it.
     */
    override fun updateTicketConditions(ticketConditionsResponse: TicketConditionsResponse) {
        storeRepository.dispatch(
            CheckoutDetailsAction.UpdateTicketConditionsResponse(
                ticketConditionsResponse
            )
        )
    }

    /**
     * The save is listed before the clear and flagged as coming from the DCP screen. If the store
     * applies the group in list order, the save therefore sees the DCP fields before
     * ClearDCPPaymentState empties them.
     */
    override fun resetPaymentState() {
        storeRepository.dispatch(
            CheckoutDetailsAction.MultipleActions(
                listOf(
                    CheckoutDetailsAction.SavePreviousPaymentInputFields(true),
                    CheckoutDetailsAction.ClearDCPPaymentState
                )
            )
        )
    }

    override fun updateTermsCheckBoxState(isChecked: Boolean) {
        storeRepository.dispatch(
            CheckoutDetailsAction.UpdateTermsCheckBoxState(
                isChecked = isChecked
            )
        )
    }

    /**
     * Kept apart from updatePaymentInputField, which dispatches UpdatePaymentInputField for the
     * regular payment form. A null value is forwarded as is.
     */
    override fun updateDcpPaymentInputField(paymentMethodInputField: PaymentMethodInputField, value: String?) {
        storeRepository.dispatch(
            CheckoutDetailsAction.UpdateDCPPaymentInputField(
                paymentMethodInputField = paymentMethodInputField,
                value = value
            )
        )
    }

    /**
     * The list is forwarded unchanged; an empty list still dispatches an action.
     */
    override fun storePassengersTypeAndLabel(passengersTypeAndLabel: List<Pair<String, String>>) {
        storeRepository.dispatch(
            CheckoutDetailsAction.StorePassengersTypeAndLabel(
                passengersTypeAndLabel = passengersTypeAndLabel
            )
        )
    }

    /**
     * A StateFlow always holds a value, so first() returns the current snapshot at once instead of
     * waiting for the next dispatch.
     */
    override suspend fun getCurrentState(): CheckoutDetailsDataState {
        return storeRepository.observeState().first()
    }

    /**
     * Null is forwarded as is, so the same action carries both setting and clearing the discount
     * code.
     */
    override fun updateDiscountCodeDetails(discountCodeDetails: CheckoutDiscountCodeDetails?) {
        storeRepository.dispatch(
            CheckoutDetailsAction.UpdateDiscountCodeDetails(discountCodeDetails = discountCodeDetails)
        )
    }

    override fun updatePaymentLinks(paymentLinks: Map<String, Link>) {
        storeRepository.dispatch(
            CheckoutDetailsAction.UpdatePaymentLinks(paymentLinks)
        )
    }

    override fun updateOrderResponse(orderResponse: OrderV2Response?) {
        storeRepository.dispatch(
            CheckoutDetailsAction.UpdateOrderResponse(orderResponse)
        )
    }


    /**
     * Marked suspend only to match the interface. It awaits nothing, because dispatch is also
     * called from the non-suspending methods here.
     */
    override suspend fun updateMilesPaymentOptionData(milesPaymentOptionData: CheckoutMilesPaymentOptionData?) {
        storeRepository.dispatch(
            CheckoutDetailsAction.UpdateMilesPaymentOptionData(milesPaymentOptionData)
        )
    }

    /**
     * Builds two or three actions. If selectedPaymentMethod is null, listOfNotNull drops the
     * prefill entry and the group holds only the save and UpdateDCPPaymentData. With a selected
     * method, card details are prefilled from it after the DCP data is replaced.
     */
    override fun updateDcpPaymentMethods(dcpPaymentState: DCPPaymentMethodsState) {
        storeRepository.dispatch(
            CheckoutDetailsAction.MultipleActions(
                listOfNotNull(
                    CheckoutDetailsAction.SavePreviousPaymentInputFields(true),
                    CheckoutDetailsAction.UpdateDCPPaymentData(dcpPaymentState),
                    dcpPaymentState.selectedPaymentMethod?.let { selectedPaymentMethod ->
                        CheckoutDetailsAction.PrefillCreditCardDetails(selectedPaymentMethod)
                    }
                )
            )
        )
    }
    /**
     * Standalone form of the save that the grouped methods put first. The flag tells the store
     * whether the DCP screen or the regular form is the source.
     */
    override fun savePreviousPaymentInputFields(isFromDCPScreen: Boolean) {
        storeRepository.dispatch(
            CheckoutDetailsAction.SavePreviousPaymentInputFields(isFromDCPScreen = isFromDCPScreen)
        )
    }

    /**
     * A null response is still dispatched, after the same two clears. Passing null therefore also
     * wipes the selected option and DCP state.
     */
    override fun updatePaymentOptionsResponse(paymentOptionsResponse: PaymentOptionsV2Response?,) {

        storeRepository.dispatch(
            CheckoutDetailsAction.MultipleActions(
                listOf(
                    // Clear the selected payment option and DCP state before storing the new options
                    CheckoutDetailsAction.ClearSelectedPaymentOption,
                    CheckoutDetailsAction.ClearDCPPaymentState,
                    CheckoutDetailsAction.UpdatePaymentOptionsResponse(paymentOptionsResponse)
                )
            )
        )
    }

    /**
     * Both amounts travel in one action, so they change together; either may be null.
     */
    override fun updateRemainingAndFeesAmount(
        remaining: CheckoutPrice?,
        feesAmount: CheckoutPrice?
        ) {
        storeRepository.dispatch(
            CheckoutDetailsAction.UpdateRemainingAndFeesAmount(
                remainingAmount = remaining,
                feesAmount = feesAmount
            )
        )
    }

    /**
     * Regular-form counterpart of updateDcpPaymentInputField; null values are forwarded.
     */
    override fun updatePaymentInputField(paymentMethodInputField: PaymentMethodInputField, value: String?) {
        storeRepository.dispatch(
            CheckoutDetailsAction.UpdatePaymentInputField(
                paymentMethodInputField = paymentMethodInputField,
                value = value
            )
        )
    }

    override fun updateVouchersList(vouchersList: List<CheckoutVoucherDetails>) {
        storeRepository.dispatch(
            CheckoutDetailsAction.UpdateVouchersList(vouchersList)
        )
    }
    /**
     * The save uses isFromDCPScreen false, marking the regular form as the source. The prefill
     * entry exists only for a non-null paymentMethod. For example, choosing a group with no method
     * dispatches just the save and UpdateSelectedPaymentOption.
     */
    override fun updateSelectedPaymentOption(
        paymentGroup: PaymentGroupData,
        paymentMethod: PaymentMethodData?
        ){
        storeRepository.dispatch(
            CheckoutDetailsAction.MultipleActions(
                listOfNotNull(
                    CheckoutDetailsAction.SavePreviousPaymentInputFields(isFromDCPScreen = false),
                    CheckoutDetailsAction.UpdateSelectedPaymentOption(paymentGroup, paymentMethod),
                    paymentMethod?.let { CheckoutDetailsAction.PrefillPaymentInputFields(it) }
                )
            )
        )
    }

    /**
     * Dispatched alone, unlike resetPaymentState, which groups only the input save and the DCP
     * clear.
     */
    override fun clearCheckoutData() {
        storeRepository.dispatch(
            CheckoutDetailsAction.ClearCheckoutData
        )
    }

    override fun updateAdyenSecretKey(adyenSecretKey: String) {
        storeRepository.dispatch(
            CheckoutDetailsAction.UpdateAdyenSecretKey(adyenSecretKey)
        )
    }

    /**
     * The pair is passed whole; its String element is not checked or parsed here.
     */
    override fun saveDcpCardDetailsFromAmadeus(dcpCardDetails: Pair<String, DCPCardDetails>) {
        storeRepository.dispatch(
            CheckoutDetailsAction.SaveDCPCardDetailsFromAmadeus(dcpCardDetails = dcpCardDetails)
        )
    }

}
