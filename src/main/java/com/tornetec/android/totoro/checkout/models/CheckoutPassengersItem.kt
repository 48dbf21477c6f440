package com.tornetec.android.totoro.checkout.models

/**
 * [CheckoutPassengersItem] represents a passenger item to display on passenger list
 */
data class CheckoutPassengersItem(
    val passengerType: String? = null,
    val passengerId: String? = null,
    val label: String? = null,
    val ticketNumber: String? = null,
    val booker: Boolean = false,
    val travelling: Boolean = true,
    val firstName: String? = null,
    val lastName: String? = null,
    val emailAddress: String? = null
)
