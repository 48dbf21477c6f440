/*
 * Lists the contract states a passenger card can show: a named contract, a prompt to add a
 * contract, a discount card or both, or none.
 */
package com.garneren.mobile.android.booking.feature.model.search

sealed class PassengerCardContractOption {
    data class Contract(private val name: String) : PassengerCardContractOption()
    data object AddContract : PassengerCardContractOption()
    data object AddDiscountCard : PassengerCardContractOption()
    data object AddContractAndDiscountCard : PassengerCardContractOption()
    data object None : PassengerCardContractOption()
}
