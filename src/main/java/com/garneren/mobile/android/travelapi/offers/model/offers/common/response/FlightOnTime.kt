/*
 * On-time statistics: the cancellation, half-hour delay and hour delay percentages, with a
 * reference date.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class FlightOnTime(
    val cancellationPercentage: Int? = null,
    val halfHourDelayPercentage: Int? = null,
    val hourDelayPercentage: Int? = null,
    val referenceDate: String? = null,
)
