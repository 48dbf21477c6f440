/*
 * Immutable trip option of a deal: price, fare type, an optional date interval or fixed departure
 * and return dates, and minimum and maximum durations.
 */
package com.garneren.mobile.android.booking.feature.entity.topdeals.common

import com.garneren.mobile.android.booking.feature.entity.topdeals.alldeals.AllDealsTripDuration

/**
 * Every property defaults to null, so callers may pass any subset as named arguments.
 */
data class DealTripType(
    val name: String? = null,
    val code: String? = null,
    val fareType: String? = null,
    val price: Double? = null,
    val interval: DealsDateInterval? = null,
    val departureDate: Long? = null,
    val returnDate: Long? = null,
    val ticketConditionLink: String? = null,
    val minimumDuration: AllDealsTripDuration? = null,
    val maximumDuration: AllDealsTripDuration? = null
)
