package com.tornetec.android.totoro.mytrips.triplist

import kotlinx.coroutines.flow.FlowCollector

/**
 * A data collector that collects integer values and forwards to the [viewModel] whether the value is zero.
 *
 * @constructor Creates an instance of [TripListLoadingCollector] using the given [viewModel].
 */
class TripListLoadingCollector(private val viewModel: TripListViewModel) : FlowCollector<Int> {

    /**
     * Function that handle the data stream once emitted.
     *
     * @param value The data stream of the flow as an [Int] value.
     */
    override suspend fun emit(value: Int) {
        handleLoadingState(value)
    }

    private fun handleLoadingState(loadingState: Int) {
        // Only an exact zero gives true. Any other value, including a negative one, gives false.
        val isLunchAgent = (loadingState == 0)

        // Both tracking calls get the same flag on every emission, even when the value repeats.
        viewModel.trackTripListToggle(isLunchAgent)
        viewModel.trackGtmToggle(isLunchAgent)
    }
}
