/*
 * Sealed choice of what selecting a previous-flight entry does: nothing, open a loaded flight
 * status, or load one.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus

sealed class PreviousFlightBottomSheetAction {

    /**
     * Singleton, so equality checks such as isEnabled compare against it directly.
     */
    data object Disabled : PreviousFlightBottomSheetAction()

    data class OpenExistingFlight(
        val flightStatus: FlightStatus,
        val legIndex: Int
    ) : PreviousFlightBottomSheetAction()

    data class LoadPreviousFlight(
        val previousFlightId: String,
        val currentDepartureAirportCode: String
    ) : PreviousFlightBottomSheetAction()
}
