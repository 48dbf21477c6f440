/*
 * Holds the checkout initialization state in one MutableStateFlow and changes it only through
 * dispatch, while readers observe it through getDataState. The two initialize actions replace the
 * whole state. Every other handled action copies the current state and changes one or two fields.
 * An action type not listed throws IllegalArgumentException.
 */
package com.garneren.mobile.android.cul.checkout.store

import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Repository implementation for the CheckoutInitializationStore.
 *
 * Manages the state of the checkout initialization store.
 */
internal class CheckoutInitializationStoreRepository : ICheckoutInitializationStoreRepository {
    /**
     * Starts from a default CheckoutInitializationDataState, so collectors get a value before any
     * action is dispatched.
     */
    private val mutableDataState: MutableStateFlow<CheckoutInitializationDataState> =
        MutableStateFlow(CheckoutInitializationDataState())

    /**
     * Returns the same flow under the read-only StateFlow type, so collectors see each value
     * dispatch sets.
     */
    override fun getDataState(): StateFlow<CheckoutInitializationDataState> = mutableDataState

    /**
     * InitializeOrderDetails builds a fresh state from four fields, so cart response, feedback
     * data, bundles and other earlier fields go back to constructor defaults. InitializeFromCache
     * restores a saved state with only paymentResult replaced.
     */
    override fun dispatch(action: CheckoutInitializationAction) {
        // Under contention, update can run its lambda more than once. An unsupported action throws
        // from inside that lambda and leaves the stored value unchanged.
        when (action) {
            is CheckoutInitializationAction.InitializeOrderDetails ->
                mutableDataState.value = CheckoutInitializationDataState(
                    bookingCode = action.bookingCode,
                    lastName = action.lastName,
                    conversationStateId = action.conversationStateId,
                    entryPoint = action.entryPoint
                )

            is CheckoutInitializationAction.InitializeFromCache ->
                mutableDataState.value = action.state.copy(paymentResult = action.paymentResult)

            // Remaining actions update the current state atomically
            else -> mutableDataState.update { currentState ->
                when (action) {
                    is CheckoutInitializationAction.UpdateCartResponse ->
                        currentState.copy(
                            cartCheckoutLink = action.cartResponse?.cartLinks?.checkoutLink,
                            cartResponse = action.cartResponse,
                        )

                    is CheckoutInitializationAction.SetBookingWithTimeToThinkFlag ->
                        currentState.copy(isBookingWithTimeToThink = action.isBookingWithTimeToThink)

                    is CheckoutInitializationAction.SetOrderLinks ->
                        currentState.copy(cabinUpsellLink = action.cabinUpsellLink)

                    is CheckoutInitializationAction.UpdateFeedbackData ->
                        currentState.copy(feedbackData = action.feedbackData)

                    is CheckoutInitializationAction.SetSearchIdForAnalytics ->
                        currentState.copy(uniqueSearchId = action.uniqueSearchId)

                    is CheckoutInitializationAction.UpdateSelectedEnvironmentalBundles ->
                        currentState.copy(selectedEnvironmentalBundles = action.productsList)

                    else -> throw IllegalArgumentException("Action: ${action.javaClass.simpleName} is not supported.")
                }
            }
        }
    }
}
