/*
 * Closed set of outcomes for adding a trip, so a `when` over it can be exhaustive.
 */
package com.tornetec.android.totoro.mytrips.triplist.data

sealed class AddTripResult {

    /**
     * `linkToFbUrl` defaults to null when no URL is supplied.
     */
    data class Success(val bookingCode: String, val linkToFbUrl: String? = null) : AddTripResult()

    data class Error(val exception: Exception): AddTripResult()

    data class TooManyPassengerError(val text: String): AddTripResult()
}
