/*
 * Adapts the view model into a one-argument suspend function, so each collected lowest-fare item
 * goes to handleLowestFareInformation with an empty string as origin.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareDateInformation

internal class LowestFareInfoFlowCollector(
    private val viewModel: FlightListViewModel
) : suspend (LowestFareDateInformation) -> Unit {
    override suspend operator fun invoke(lowestFareDateInfo: LowestFareDateInformation) {
        viewModel.handleLowestFareInformation(lowestFareDateInfo, "")
    }
}
