/*
 * Models a bag purchase as loading, success, no offers carrying a string, or an error holding its
 * exception.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.model

sealed class BagPurchaseState {

    data class NoOffers(
        val ahah: String
    ) : BagPurchaseState()

    data class Error(
        val exception: Exception
    ) : BagPurchaseState()

    data object Loading : BagPurchaseState()

    data object Success : BagPurchaseState()
}
