package com.garneren.mobile.android.goshow_ui.analytics

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

/**
 * Event tracking facade for flight option screens.
 *
 * @param firebaseRepository Repository for sending Firebase Analytics events.
 * @param getCheckinTripParamsUseCase Use case that builds common trip parameters.
 */
class FlightOptionScreenEventTracking(
    firebaseRepository: IFirebaseRepository,
    getCheckinTripParamsUseCase: GetCheckinTripParamsUseCase,
) : GoShowEventTracking(
    firebaseRepository,
    getCheckinTripParamsUseCase,
) {
    /**
     * Tracks the flight option screen view.
     *
     * @param checkinGroups Current check-in groups for the booking.
     * @param flightType Flight type parameter used in the screen title.
     */
    fun trackFlightOptionScreen(checkinGroups: CheckinGroups, flightType: String) {
        sendCheckinEvent(
            checkinGroups = checkinGroups,
            extraParams = { buildScreenParams(flightType) }
        )
    }

    /**
     * flightType is inserted verbatim into the title, e.g. "earlier" gives
     * "rebooking_change_earlier_flight"; the other values are fixed.
     */
    private fun buildScreenParams(
        flightType: String
    ): Map<String, String> = mapOf(
        "z_support" to "rebooking_change_flight",
        "ti" to "rebooking_change_${flightType}_flight",
        "z_flow_name" to "rebooking",
        "dl" to "screenview",
        "z_application" to "checkin",
    )
}
