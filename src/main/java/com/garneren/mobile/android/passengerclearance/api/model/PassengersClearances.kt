/*
 * Pairs a required passenger list with an optional error list that defaults to null, not empty.
 */
package com.garneren.mobile.android.passengerclearance.api.model

data class PassengersClearances(
    val passengers: List<ClearancePassenger>,
    val errors: List<ClearanceError>? = null
)
