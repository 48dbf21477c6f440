package com.tornetec.android.totoro.checkout.state

/**
 * Data class representing the current UI state for ancillaries option view
 * Composed of checkout payment options data state and current view state
 *
 * @property state current data state for loading, error and success cases
 * @property isOptionViewExpanded specify as well if the view is expanded to show ancillaries option products or not
 */
data class CheckoutPaymentAncillariesOptionUIState(
    val state: CheckoutPaymentAncillariesOptionDataState = CheckoutPaymentAncillariesOptionDataState.Loading,
    val isOptionViewExpanded: Boolean = false,
)
