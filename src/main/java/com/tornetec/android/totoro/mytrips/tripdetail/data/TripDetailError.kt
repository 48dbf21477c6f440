/*
 * Models trip detail failures as a closed set. Only the checkin, go-show, rebooking and summary
 * cases can carry a code; it defaults to null and is passed up to the base.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

internal sealed class TripDetailError(
    open val code: String?
) {
    /**
     * These cases, and TravelRedirectError, always pass a null code.
     */
    data object NetworkError : TripDetailError(null)

    data object BpOptionError : TripDetailError(null)
    data object RefundRequestedError : TripDetailError(null)
    data class TravelRedirectError(val message: String) : TripDetailError(null)

    data class CheckinError(val message: String?, override val code: String? = null) : TripDetailError(code)
    data class GoShowError(override val code: String? = null) : TripDetailError(code)
    data class VoluntaryRebookingError(override val code: String? = null) : TripDetailError(code)
    data class TripSummaryError(override val code: String? = null ) : TripDetailError(code)
}
