package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType

/**
 * Task responsible for setting the default sorting options of the first connection.
 *
 * @param connectionIndex Index of the connection
 * @param viewModel Reference to [FlightListViewModel] responsible for updating sorting state
 */
internal class FlightListSortingTask(
    private val connectionIndex: Int,
    private val viewModel: FlightListViewModel
) {

    /**
     * Runs the task by updating the sorting options in [viewModel] with all available sorting types
     * when [connectionIndex] is 0.
     */
    fun run() {
        // Only the first connection gets sorting options. For any other index the store is left
        // untouched. Every FlightListSortingType entry is offered, in declaration order.
        if (connectionIndex == 0)
            viewModel.sortingOptions.value = FlightListSortingType.entries.toList()
    }
}
