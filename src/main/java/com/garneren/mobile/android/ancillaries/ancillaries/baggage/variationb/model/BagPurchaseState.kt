/*
 * Three states: loading, success, or error carrying the exception that caused it.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model

sealed class BagPurchaseState {
    data object Loading : BagPurchaseState()
    data object Success : BagPurchaseState()
    data class Error(val exception: Exception) : BagPurchaseState()
}
