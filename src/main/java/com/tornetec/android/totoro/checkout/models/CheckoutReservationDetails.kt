/*
 * Holds a reservation summary for checkout, with every field defaulted.
 */
package com.tornetec.android.totoro.checkout.models

import com.garneren.mobile.android.booking.feature.model.common.SearchType

/**
 * Connections may be null or empty, but passengers is never null and defaults to an empty list.
 */
data class CheckoutReservationDetails(
    val bookingCode: String? = null,
    val connections: List<CheckoutConnectionItem>? = listOf(),
    val searchType: SearchType? = null,
    val href: String? = null,
    val passengers: List<CheckoutPassengersItem> = listOf()
)
