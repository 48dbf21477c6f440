/*
 * Passes each nullable passenger list it receives, null included, unchanged into the view model's
 * passengerDataCollector, so a flow can be collected straight into it.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import kotlinx.coroutines.flow.FlowCollector

internal class PassengerDataCollector(
    private val model: FlightListViewModel
) : FlowCollector<List<PassengerDataForBirthDateSelection>?> {
    override suspend fun emit(value: List<PassengerDataForBirthDateSelection>?) {
        this.model.passengerDataCollector.emit(value)
    }
}
