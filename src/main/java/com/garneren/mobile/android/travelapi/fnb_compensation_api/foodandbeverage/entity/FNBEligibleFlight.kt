package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

/**
 * The flight a compensation is given for.
 */
data class FNBEligibleFlight(
    val airlineDesignator: String?,
    val flightNumber: String?,
    val scheduledDepartureDate: String?
)
