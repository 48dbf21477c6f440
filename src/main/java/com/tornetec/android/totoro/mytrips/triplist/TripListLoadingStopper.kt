/*
 * Ends the trip-list loading indicator by emitting a TripListLoading with the flag false and no
 * description resource into the view model's loadingState.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.cul.mmb.event.OnImportReservationEvent
import com.tornetec.android.totoro.mytrips.triplist.data.TripListLoading
import kotlinx.coroutines.flow.FlowCollector

/**
 * Helper class to handle loading stop logic
 */
internal class TripListLoadingStopper(private val viewModel: TripListViewModel) {

    suspend fun invoke(event: FlowCollector<in OnImportReservationEvent>, cause: Throwable) {
        viewModel.loadingState.emit(
            TripListLoading(false)
        )
    }
}
