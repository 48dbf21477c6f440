/*
 * Fetches the flight status for a previous-flight bottom sheet action, returning null when the
 * fetch fails.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetAction

class PreviousFlightStatusLoader(private val viewModel: TripDetailViewModel,
                                 private val action: PreviousFlightBottomSheetAction
) {
    suspend fun load(): FlightStatus?{
        // The cast sits inside runCatching, so an action other than LoadPreviousFlight also yields
        // null.
        return runCatching {
            viewModel.flightStatusRepository.fetchFlightStatusById(
                (action as PreviousFlightBottomSheetAction.LoadPreviousFlight).previousFlightId
            )
        }.getOrNull()
    }
}
