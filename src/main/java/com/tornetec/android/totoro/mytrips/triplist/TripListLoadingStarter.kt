/*
 * Starts the trip-list loading indicator by emitting a TripListLoading with the flag true and the
 * loading-description string resource into the view model's loadingState.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.mytrips.triplist.data.TripListLoading

/**
 * Helper class to handle loading start logic
 */
internal class TripListLoadingStarter(private val viewModel: TripListViewModel) {

    suspend fun invoke() {
        viewModel.loadingState.emit(
            TripListLoading(true, R.string.trip_list_loading_description)
        )
    }
}
