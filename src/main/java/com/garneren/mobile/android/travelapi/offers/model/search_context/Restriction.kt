/*
 * A contract restriction: the optional maximum number of passengers per booking.
 */
package com.garneren.mobile.android.travelapi.offers.model.search_context

data class Restriction(
    val maxNumberOfPaxPerBooking: Int? = null,
)
