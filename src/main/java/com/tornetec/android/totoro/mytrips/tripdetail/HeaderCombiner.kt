/*
 * Builds the trip-detail header for one connection of a reservation and emits it on the view
 * model's header state. It does nothing when the reservation is null or has no connection at the
 * given index.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.util.helpers.WeatherState

class HeaderCombiner(private val viewModel: TripDetailViewModel) {

    suspend fun combineHeader(
        reservation: Reservation?,
        weather: WeatherState?,
        connectionIndex: Int,
        inspiresContent: DestinationPicture?
    ) {
        // getOrNull turns an out-of-range index, such as 3 for a two-connection trip, into null
        // instead of throwing.
        val currentConnection = reservation?.connections?.getOrNull(connectionIndex)
        if (reservation != null && currentConnection != null) {
            viewModel.headerState.emit(
                viewModel.tripDetailDataHelper.buildTripDetailHeader(
                    reservation = reservation,
                    connection = currentConnection,
                    connectionIndex = connectionIndex,
                    inspiresContent = inspiresContent,
                    weather = weather
                )
            )
        }
    }

}
