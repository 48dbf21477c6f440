package com.garneren.mobile.android.cul.checkout.store

import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import kotlinx.coroutines.flow.StateFlow

/**
 * Repository interface for the CheckoutInitializationStore.
 *
 * Defines the contract for state management operations.
 */
interface ICheckoutInitializationStoreRepository {
    /**
     * Gets the current state as a StateFlow.
     */
    fun getDataState(): StateFlow<CheckoutInitializationDataState>

    /**
     * Dispatches an action to update the state.
     */
    fun dispatch(action: CheckoutInitializationAction)
}
