/*
 * Builds the next-best-action information for one connection of a reservation by resolving its
 * check-in URL through the view model's check-in feature repository and, only when a URL exists,
 * asking the next-best-action repository for messages, then pairing them with the connection's
 * position.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.cul.reservation.extension.getCheckinUrl
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.mytrips.tripdetail.data.NBALstInformation

class ConnectionInformationLoader (
    private val connection: ResConnection,
    private val viewModel: TripDetailViewModel,
    private val booking: Reservation
    ) {
    suspend fun load(): NBALstInformation {
        val connectionId = connection.position
        val checkinUrl = connection.getCheckinUrl(
            viewModel.checkinFeatureRepository,
            booking
        )
        // A null URL skips the repository call entirely, so the result carries null information.
        val information = if (checkinUrl == null){
            null
        } else {
            // Second parameter keeps its default value
            viewModel.nextBestActionRepository.getInformationMessages(
                checkinUrl
            )
        }
        return NBALstInformation(connectionId, information)
    }
}
