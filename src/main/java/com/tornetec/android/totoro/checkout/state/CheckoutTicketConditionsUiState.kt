package com.tornetec.android.totoro.checkout.state

import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionData

/**
 * State for Checkout ticket conditions
 */
sealed class CheckoutTicketConditionsUiState {
    /**
     * Nominal state
     * contains the checkout ticket conditions per connection
     */
    data class Success(
        val ticketConditionsPerConnection: List<List<TicketConditionData>>
    ) : CheckoutTicketConditionsUiState()

    /**
     * Error state; it is a singleton with no reason attached, unlike the vouchers error.
     */
    data object Error : CheckoutTicketConditionsUiState()

    /**
     * Loading state, before per-connection conditions exist.
     */
    data object Loading : CheckoutTicketConditionsUiState()
}
