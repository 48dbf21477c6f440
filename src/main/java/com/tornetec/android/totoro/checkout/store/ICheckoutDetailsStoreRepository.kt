package com.tornetec.android.totoro.checkout.store

import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface of the checkout details store used to dispatch various actions and observe state changes.
 */
interface ICheckoutDetailsStoreRepository {

    /**
     * Observes changes in the [CheckoutDetailsDataState] of the checkout process.
     *
     * @return A [StateFlow] emitting the latest [CheckoutDetailsDataState].
     */
    fun observeState(): StateFlow<CheckoutDetailsDataState>

    /**
     * Dispatches an action to update the checkout state.
     *
     * @param action The action to be processed.
     */
    fun dispatch(action: CheckoutDetailsAction)
}
